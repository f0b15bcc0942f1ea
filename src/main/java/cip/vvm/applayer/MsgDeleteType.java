/*
 * The two ways a message can be deleted, as read from the user's preferences.
 */
package cip.vvm.applayer;

/**
 * How a message is deleted: into the deleted items folder, or for good.
 */
public enum MsgDeleteType {
    DELETE_TO_DELETED_ITEMS,
    DELETE_PERMANENTLY
}
