/*
 * Locates application directories. The per-user roaming and local folders come from APPDATA and
 * LOCALAPPDATA. A shared data folder and a program folder are chosen by OS and installation type,
 * and fixed subfolders and config files lie under these. Each base path is computed on first use
 * and cached in a static field; the user folders are also created on disk then. Outside Windows,
 * both the data and program folders are /opt/WUFI.
 */
package de.syvalio.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FindPath {

    private static final Logger logger = LoggerFactory.getLogger(FindPath.class);

    public static final String WUFI = "WUFI";

    public static final String WUFI_DOTTED = "." + WUFI;

    private static Path roamingPath;
    private static Path localPath;
    private static Path programData;
    private static Path programFiles;

    private FindPath() {
    }

    /**
     * Directory containing the class path entry, with a trailing separator, or null if it cannot be determined.
     */
    public static String findPath() {

        try {
            String jcp = System.getProperty("java.class.path");
            File f = new File(jcp);
            // Canonicalizing first resolves relative entries and links, so the parent is the real
            // directory that holds the class path entry.
            f = f.getCanonicalFile().getParentFile();
            String s = f.getCanonicalPath() + File.separator;
            if (!new File(s).isDirectory()) {
                return null;
            }
            return s;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Get User Config File from Config-Name
     *
     * @param configName
     * @return File to config file
     */
    public static File getUserConfig(final @NotNull String configName) {
        // Replaces the last extension with .conf: "app.ini" gives "app.conf" and "app" gives
        // "app.conf". A name starting with a dot, such as ".x", gives ".conf".
        int endIndex = configName.lastIndexOf('.');
        String confName = (endIndex >= 0 ? configName.substring(0, endIndex) : configName) + ".conf";
        return getPrivateWufiUserPath().resolve(confName).toFile();
    }

    /**
     * Get the WUFIGraph user config file
     *
     * @return File to config file
     */
    public static File getUserConfigGraph() {
        return getWufiGraphPath().resolve("wufigraph.conf").toFile();
    }

    public static Path getWufiGraphPath() {
        return getPrivateWufiUserPath().resolve("WUFIGraph");
    }

    public static Path getLogPath() {
        return getPrivateWufiUserPath().resolve("logs");
    }

    public static Path getDatabasePath() {
        return getWufiProgramData().resolve("Database");
    }

    public static Path getClimatePath() {
        return getWufiProgramFiles().resolve("Climate");
    }

    public static Path getUserClimatePath() {
        return getPrivateWufiUserPath().resolve("Climate");
    }

    /**
     * On Windows system installs, the ProgramData variable is tried first, then commonappdata,
     * then a path built from ALLUSERSPROFILE. Other Windows installs take a folder from
     * InstallationType.
     */
    public static Path getWufiProgramData() {
        if (programData == null) {
            // This local variable shadows the static cache, which is assigned once at the end.
            final Path programData;
            if (OSUtil.isWindows()) {
                if (InstallationType.getType() == InstallationType.SYSTEM) {
                    String programDataRoot = System.getenv("ProgramData");
                    if (programDataRoot == null) {
                        programDataRoot = System.getenv("commonappdata");
                    }
                    if (programDataRoot == null) {
                        // Reached only when neither variable is set. It requires both appdata and
                        // ALLUSERSPROFILE, because Paths.get(null) throws NullPointerException. An
                        // appdata ending in "Roaming" gives <ALLUSERSPROFILE>\Roaming\WUFI.
                        Path userAppData = Paths.get(System.getenv("appdata"));
                        String usersProfile = System.getenv("ALLUSERSPROFILE");
                        programData = Paths.get(usersProfile).resolve(userAppData.getFileName()).resolve("WUFI");
                    } else {
                        programData = Paths.get(programDataRoot, "WUFI");
                    }
                } else {
                    programData = InstallationType.USER_PROGRAM_FILES_COMMON.resolve("WUFI");
                }
            } else {
                programData = Paths.get("/opt", "WUFI");
            }
            FindPath.programData = programData;
        }
        return FindPath.programData;
    }

    public static Path getWufiProgramFiles() {
        if (programFiles == null) {
            if (OSUtil.isWindows()) {
                if (InstallationType.getType() == InstallationType.SYSTEM) {
                    // The 32-bit program folder variable is preferred, with ProgramFiles as the
                    // fallback.
                    String programPath = System.getenv("ProgramFiles(x86)");
                    if (programPath == null) {
                        programPath = System.getenv("ProgramFiles");
                    }
                    programFiles = Paths.get(programPath, "WUFI");
                } else {
                    programFiles = InstallationType.USER_PROGRAM_FILES_WUFI;
                }
            } else {
                programFiles = Paths.get("/opt", "WUFI");
            }
        }
        return programFiles;
    }

    /**
     * APPDATA is read and the folder ensured only on the first call; later calls return the cached
     * path.
     */
    public static Path getPrivateWufiUserPath() {
        Path path = roamingPath;
        if (path == null) {
            path = pathForEnvironment("APPDATA");
            roamingPath = path;
        }
        return path;
    }

    public static Path getLocalWufiUserPath() {
        Path path = localPath;
        if (path == null) {
            path = pathForEnvironment("LOCALAPPDATA");
            localPath = path;
        }
        return path;
    }

    @NotNull
    private static Path pathForEnvironment(String variableName) {
        String envValue = System.getenv(variableName);
        Path path = null;
        if (envValue != null) {
            if (new File(envValue).exists()) {
                path = Paths.get(envValue, "WUFI");
            }
        }

        if (path == null) {
            String userHome = System.getProperty("user.home");
            path = Paths.get(userHome, WUFI_DOTTED);
        }
        if (Files.notExists(path)) {
            try {
                Files.createDirectories(path);
            } catch (final IOException e) {
                logger.error(e.getMessage(), e);
            }
        }
        return path;
    }
}
