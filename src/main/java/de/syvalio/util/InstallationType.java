/*
 * Returns USER only on Windows, when the directory of the running JVM's native libraries lies
 * under LOCALAPPDATA\Programs\WUFI; otherwise it returns SYSTEM. An unset LOCALAPPDATA makes the
 * base path the relative "Programs".
 */
package de.syvalio.util;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

enum InstallationType {

    SYSTEM, USER;

    static final Path USER_PROGRAM_FILES = Paths.get(Objects.toString(System.getenv("LOCALAPPDATA"), ""), "Programs");
    static final Path USER_PROGRAM_FILES_COMMON = USER_PROGRAM_FILES.resolve("Common");
    static final Path USER_PROGRAM_FILES_WUFI = USER_PROGRAM_FILES.resolve("WUFI");

    public static InstallationType getType() {
        if (OSUtil.isWindows() && Paths.get(System.getProperty("sun.boot.library.path")).startsWith(USER_PROGRAM_FILES_WUFI)) {
            return USER;
        }
        return SYSTEM;
    }

}
