package de.syvalio.util;

/**
 * An interface for an operating system.
 * <p>
 * This is implemented by the {@link OperatingSystem} enum, which defines the primary values. Class
 * {@link OSUtil} provides static convenience methods for common cases.
 */
interface IsOperatingSystem {

    /**
     * Every check defaults to false. Each OperatingSystem constant overrides only the one that
     * names it.
     */
    default boolean isWindows() {
        return false;
    }

    default boolean isUnix() {
        return false;
    }

    default boolean isMac() {
        return false;
    }

    default boolean isSolaris() {
        return false;
    }

}
