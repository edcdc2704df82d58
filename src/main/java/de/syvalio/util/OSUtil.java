/*
 * Detects the operating system, the CPU architecture and this process's id once, in a single
 * instance created when the class loads. The static queries only read those cached values, so a
 * detection failure or cost is paid at most once, during class initialisation. The architecture is
 * one private enum value, so exactly one of is32bit, is64bit, isArm and isMips reports true.
 */
package de.syvalio.util;

import java.lang.management.ManagementFactory;
import java.util.stream.Collectors;

public class OSUtil {

    private static final OSUtil OS_UTIL = new OSUtil();

    private final OperatingSystem os;
    private final Architecture architecture;
    private final int pid;

    private OSUtil() {
        os = OperatingSystem.current();
        if (os == OperatingSystem.WINDOWS) {
            // On Windows, the presence of ProgramFiles(x86) is taken as 64-bit. If it is absent, a
            // PROCESSOR_ARCHITECTURE containing "86" means x86, and anything else is treated as
            // arm.
            if (System.getenv("ProgramFiles(x86)") != null) {
                architecture = Architecture.amd64;
            } else if (System.getenv("PROCESSOR_ARCHITECTURE").contains("86")) {
                architecture = Architecture.x86;
            } else {
                architecture = Architecture.arm;
            }
        } else {
            String arch;
            try {
                // Elsewhere the lowercased, joined output of "uname -a" is searched, falling back
                // to os.arch on any exception. The 64-bit tokens are tested first because "x86_64"
                // also contains "86". Any output that matches none of the tokens ends as mips.
                arch = Executes.executeAndConsume(new String[]{"uname", "-a"}, procResult -> procResult.map(String::toLowerCase).collect(Collectors.joining()));
            } catch (Exception ignored) {
                arch = System.getProperty("os.arch").toLowerCase();
            }
            if (arch.contains("x86_64") || arch.contains("amd64")) {
                architecture = Architecture.amd64;
            } else if (arch.contains("86")) {
                architecture = Architecture.x86;
            } else if (arch.contains("arm")) {
                architecture = Architecture.arm;
            } else {
                architecture = Architecture.mips;
            }
        }

        // the runtime name has the form "pid@host"
        String selfName = ManagementFactory.getRuntimeMXBean().getName();
        // Takes the digits before the first '@', so "4321@box" gives 4321.
        pid = Integer.parseInt(selfName.substring(0, selfName.indexOf('@')));
    }

    public static int getPID(){
        return OS_UTIL.pid;
    }

    public static boolean isWindows() {
        return OS_UTIL.os.isWindows();
    }

    public static boolean isMac() {
        return OS_UTIL.os.isMac();
    }

    public static boolean isUnix() {
        return OS_UTIL.os.isUnix();
    }

    public static boolean isSolaris() {
        return OS_UTIL.os.isSolaris();
    }

    public static boolean is32bit() {
        return OS_UTIL.architecture == Architecture.x86;
    }

    public static boolean is64bit() {
        return OS_UTIL.architecture == Architecture.amd64;
    }

    public static boolean isArm() {
        return OS_UTIL.architecture == Architecture.arm;
    }

    public static boolean isMips() {
        return OS_UTIL.architecture == Architecture.mips;
    }

    private enum Architecture {
        amd64,
        x86,
        arm,
        mips,
        unset

    }


}
