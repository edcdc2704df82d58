/*
 * Checks where FindPath puts the user, program and log folders on a non-Windows machine, and how
 * it finds its own folder from the class path. The folders that APPDATA and LOCALAPPDATA name are
 * created before the tests and removed after them; one test starts a second JVM to see the
 * installation type chosen when LOCALAPPDATA is absent.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FindPathTest {

    private static final Path USER = TestFolders.APPDATA.resolve(FindPath.WUFI);
    /**
     * LOCALAPPDATA must be set in the test environment, since Paths.get throws on null.
     */
    private static final Path LOCAL_APPDATA = Paths.get(System.getenv("LOCALAPPDATA"));

    @BeforeAll
    static void createAppDataFolders() throws IOException {
        // The folders must exist beforehand, as the library uses APPDATA only when it exists.
        Files.createDirectories(TestFolders.APPDATA);
        Files.createDirectories(LOCAL_APPDATA);
    }

    @AfterAll
    static void removeAppDataFolders() throws IOException {
        TestFolders.deleteTree(TestFolders.APPDATA);
        TestFolders.deleteTree(LOCAL_APPDATA);
    }

    @Test
    void userPathsLieInTheAppDataFoldersWhichAreCreated() {
        assertEquals(USER, FindPath.getPrivateWufiUserPath());
        // Asking for the user paths creates their folders, which the test checks on disk.
        assertTrue(Files.isDirectory(USER));
        assertEquals(LOCAL_APPDATA.resolve(FindPath.WUFI), FindPath.getLocalWufiUserPath());
        assertTrue(Files.isDirectory(LOCAL_APPDATA.resolve(FindPath.WUFI)));
        // The last extension is swapped for .conf, and a name without one gets .conf appended.
        assertEquals(USER.resolve("a.b.conf").toFile(), FindPath.getUserConfig("a.b.xml"));
        assertEquals(USER.resolve("name.conf").toFile(), FindPath.getUserConfig("name"));
        assertEquals(USER.resolve("WUFIGraph/wufigraph.conf").toFile(), FindPath.getUserConfigGraph());
        assertEquals(USER.resolve("logs"), FindPath.getLogPath());
        assertEquals(USER.resolve("Climate"), FindPath.getUserClimatePath());
    }

    @Test
    void programFoldersOffWindowsLieInOptWufi() {
        Path program = Paths.get("/opt/WUFI");
        assertEquals(program, FindPath.getWufiProgramData());
        assertEquals(program, FindPath.getWufiProgramFiles());
        assertEquals(program.resolve("Database"), FindPath.getDatabasePath());
        assertEquals(program.resolve("Climate"), FindPath.getClimatePath());
    }

    @Test
    void findPathIsTheFolderOfASingleClassPathEntryElseNull() throws IOException {
        String classPath = System.getProperty("java.class.path");
        // The class path property is replaced for this test and restored in finally, because the
        // child JVM test and others read it.
        try {
            System.setProperty("java.class.path", LOCAL_APPDATA.resolve("app.jar").toString());
            // A single entry gives its folder in canonical form with a trailing separator; two
            // entries give null.
            assertEquals(LOCAL_APPDATA.toFile().getCanonicalPath() + File.separator, FindPath.findPath());
            System.setProperty("java.class.path", LOCAL_APPDATA.resolve("a.jar") + File.pathSeparator + LOCAL_APPDATA.resolve("b.jar"));
            assertNull(FindPath.findPath());
        } finally {
            System.setProperty("java.class.path", classPath);
        }
    }

    @Test
    void installationTypeLoadsWithoutLocalAppData() throws IOException {
        // The environment of the running JVM cannot be changed, so a fresh JVM on the same class
        // path is started with LOCALAPPDATA removed, and InstallationType loads there.
        ProcessBuilder java = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), PrintInstallationType.class.getName());
        java.environment().remove("LOCALAPPDATA");
        assertEquals("SYSTEM", new String(java.start().getInputStream().readAllBytes()));
    }

    static class PrintInstallationType {
        /**
         * Prints without a newline so that the child's whole output equals the expected type name.
         */
        public static void main(String[] args) {
            System.out.print(InstallationType.getType());
        }
    }
}
