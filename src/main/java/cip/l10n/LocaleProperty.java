/*
 * Defines the abstract base for locale-valued properties and its immutable LocaleValue, a pair of
 * name and version. LocaleValue turns null parts into empty strings, so equals, hashCode and
 * toString never meet a null field.
 */
package cip.l10n;

import cip.props.Property;

/**
 * @class LocaleProperty Extends Property
 * <p/>
 * The base of the locale properties: a locale is named by a name (for example
 * "English_United_States") and a version.
 */
public abstract class LocaleProperty extends Property {

    /**
     * A locale name with its version.
     */
    public static final class LocaleValue {
        /** The value of a locale property before any locale is set. */
        public static final LocaleValue UNASSIGNED_VALUE = new LocaleValue("", "");

        public final String name;
        public final String version;

        public LocaleValue(String name, String version) {
            this.name = (name == null) ? "" : name;
            this.version = (version == null) ? "" : version;
        }

        public String getName() {
            return name;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Two values are equal only when both name and version match exactly, case included; an
         * object of any other type is never equal.
         */
        public boolean equals(Object o) {
            if (!(o instanceof LocaleValue)) {
                return false;
            }
            LocaleValue v = (LocaleValue) o;
            return name.equals(v.name) && version.equals(v.version);
        }

        public int hashCode() {
            // Combines the same two fields that equals compares, so equal values always hash
            // alike.
            return name.hashCode() * 31 + version.hashCode();
        }

        public String toString() {
            // Example: name United_States and version Built-In give "United_States (Built-In)".
            return name + " (" + version + ")";
        }
    }

    protected LocaleProperty() {
    }
}
