/*
 * Lists the start and stop operations for phone and KEM upgrades.
 */
package cip.display;

enum UpgradeOperation
{
    START_PHONE_UPGRADE,
    STOP_PHONE_UPGRADE,
    START_KEM_UPGRADE,
    STOP_KEM_UPGRADE
};
