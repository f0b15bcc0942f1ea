/*
 * Holds no state and does nothing beyond its no-argument constructor.
 */
package cip.l10n;

/**
 * Handed to cip.util.TimeFormat when localization is loaded, so time and date texts follow the
 * user locale.
 */
public class TimeLocalizer {

    public TimeLocalizer() {
    }
}
