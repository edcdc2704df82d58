package de.syvalio.util;

/**
 * The standard operating systems and groups of operating system.
 */
public enum OperatingSystem implements IsOperatingSystem {

    MAC {
        @Override
        public boolean isMac() {
            return true;
        }
    },
    UNIX {
        @Override
        public boolean isUnix() {
            return true;
        }
    },
    SOLARIS {
        @Override
        public boolean isSolaris() {
            return true;
        }
    },
    WINDOWS {
        @Override
        public boolean isWindows() {
            return true;
        }
    };

    @SuppressWarnings("nls")
    public static OperatingSystem current() {
        return forName(System.getProperty("os.name"));
    }

    private static final String osVersion = System.getProperty("os.version");

    /**
     * Returns the {@link OperatingSystem} for the given OS name.
     *
     * @param osName a string containing the operating system name, not null.
     * @return an {@link OperatingSystem}.
     */
    @SuppressWarnings("nls")
    public static OperatingSystem forName(String osName) {
        // osName must not be null. Tests run in order and the first match wins, so any name
        // containing "win" maps to WINDOWS before the Mac test is reached.
        String os = osName.toLowerCase();

        // Microsoft Windows
        if (os.contains("win")) {
            return WINDOWS;
        }

        // Apple Mac OS
        if (os.contains("mac") || os.contains("darwin") || os.contains("osx")) {
            return MAC;
        }

        // Sun Solaris
        if (os.contains("sunos")) {
            return SOLARIS;
        }

        // Linux
        if (os.contains("nix") || os.contains("nux") || os.contains("aix")) {
            return UNIX;
        }

        // FreeBSD
        if (os.contains("freebsd")) {
            return UNIX;
        }

        // Unrecognised names fall back to UNIX, so this never returns null.
        return UNIX;
    }

}
