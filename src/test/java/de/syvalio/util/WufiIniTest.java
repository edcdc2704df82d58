/*
 * Writes a user configuration under TestFolders.APPDATA and a wufi.ini in the program data folder,
 * then checks what WufiIni and Country read from them. The ini has sections for the program, post
 * processors, one database version and weather. Both files carry a language number, so the
 * assertion on language() shows which one is read. Setup runs once before all tests, and cleanup
 * removes only what setup created.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import de.syvalio.util.db.Country;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WufiIniTest {

    private static final Path PROGRAM_DATA = FindPath.getWufiProgramData();
    private static boolean programDataCreated;

    @BeforeAll
    static void writeSettings() throws IOException {
        Files.createDirectories(TestFolders.APPDATA.resolve("WUFI/WUFI1D"));
        Files.writeString(TestFolders.APPDATA.resolve("WUFI/WUFI1D/WUFI6.cfg"), "<LanID>4</LanID>\n");
        // Records whether the folder existed beforehand, so that removeSettings deletes the folder
        // only if this class created it.
        programDataCreated = Files.notExists(PROGRAM_DATA);
        Files.createDirectories(PROGRAM_DATA);
        // The trailing empty string makes the joined text end with a newline after the last key.
        Files.writeString(PROGRAM_DATA.resolve("wufi.ini"), String.join("\n",
                "[WUFI6]", "AreaCode=29630", "LanguageID=2", "SerialName=Jane",
                "DefaultMap=3", "InstallationPath=/inst", "GitVersion=abc", "PostProcessorPath=/post",
                "[PostProcessors]", "WUFIBioPath=/bio/Bio.exe",
                "[DB_27]", "DatabasePath=/db27", "GitVersion=g27",
                "[Weather]", "DatabasePath=/weather", ""));
    }

    @AfterAll
    static void removeSettings() throws IOException {
        Files.delete(PROGRAM_DATA.resolve("wufi.ini"));
        if (programDataCreated) {
            Files.delete(PROGRAM_DATA);
        }
        // The whole APPDATA test tree, including the configuration written in setup, is removed.
        TestFolders.deleteTree(TestFolders.APPDATA);
    }

    @Test
    void settingsComeFromTheIniAndTheLanguageFromTheUserConfiguration() {
        assertEquals(29630, WufiIni.areaCode());
        // Area code 29630 from the ini is expected to map to USA both through fromIni and through
        // getFromRegistry.
        assertEquals(Country.USA, Country.fromIni());
        assertEquals(Country.USA, Country.getFromRegistry());
        assertEquals(WufiLanguage.FRENCH, WufiIni.language());
        assertEquals("Jane", WufiIni.getSerial().getUser());
        assertEquals(3, WufiIni.defaultMap());
        assertEquals(Paths.get("/inst"), WufiIni.installationPathWufi());
        assertEquals("abc", WufiIni.wufi6GitVersion());
        assertEquals(Paths.get("/weather"), WufiIni.weatherDatabasePath());
    }

    @Test
    void postProcessorsDefaultToTheProgramFilesFolder() {
        // The WUFI6 section sets PostProcessorPath, yet the expected value is the PostProc folder
        // under program files, and ThermalTransmission is resolved inside it.
        Path postProc = FindPath.getWufiProgramFiles().resolve("PostProc");
        assertEquals(postProc, WufiIni.postProcessorPath());
        assertEquals(postProc.resolve("ThermalTransmission/ThermalTransmission.exe"), WufiIni.thermalTransmissionPath());
        // The bio path comes from its own PostProcessors section, not from the post processor
        // folder.
        assertEquals(Paths.get("/bio/Bio.exe"), WufiIni.bioPath());
    }

    @Test
    void databasePathsArePerVersionWithTheCurrentFolderForMissingKeys() {
        // Each database version reads its own DB_ section, here DB_27.
        assertEquals(Paths.get("/db27"), WufiIni.databasePath(DbVersion.IBP_27));
        assertEquals("g27", WufiIni.databaseGitVersion(DbVersion.IBP_27));
        // There is no section for the current database version, so the path falls back to
        // DEFAULT_PATH and the git version is null.
        assertEquals(WufiIni.DEFAULT_PATH, WufiIni.databasePath());
        assertNull(WufiIni.databaseGitVersion());
    }
}
