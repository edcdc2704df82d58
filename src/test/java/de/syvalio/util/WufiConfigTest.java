/*
 * Checks how WufiConfig reads the language id from configuration files written under APPDATA for
 * these tests, and that a file without a LanID entry gives the unknown language.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WufiConfigTest {

    @BeforeAll
    static void writeBothConfigurations() throws IOException {
        // Both files go into the same WUFI/WUFI1D folder under APPDATA; the second holds a bare
        // LanID element with no root element around it.
        Path folder = Files.createDirectories(TestFolders.APPDATA.resolve("WUFI/WUFI1D"));
        Files.writeString(folder.resolve("WUFI6.cfg"), "<Config>\n  <LanID>4</LanID>\n</Config>\n");
        Files.writeString(folder.resolve("WUFI1.cfg"), "<LanID>2</LanID>\n");
    }

    @AfterAll
    static void removeConfigurations() throws IOException {
        TestFolders.deleteTree(TestFolders.APPDATA);
    }

    @Test
    void theLanguageComesFromWufi6BeforeWufi1() throws IOException {
        // With both files present, languageID is expected to take its id from WUFI6.cfg, and the
        // file that wufi5 names is expected to hold the FINNISH id.
        assertEquals(WufiLanguage.FRENCH.id(), WufiConfig.languageID());
        assertEquals(WufiLanguage.FINNISH.id(), WufiConfig.getLanguageIDFrom(WufiConfig.wufi5()));
    }

    @Test
    void aFileWithoutLanIdGivesUnknown(@TempDir Path folder) throws IOException {
        Path config = Files.writeString(folder.resolve("other.cfg"), "<Config>\n</Config>\n");
        // Without a LanID element the reader gives the id of UNKNOWN instead of failing.
        assertEquals(WufiLanguage.UNKNOWN.id(), WufiConfig.getLanguageIDFrom(config));
    }
}
