/*
 * Checks that IniReader groups key-value lines by section and treats a missing file as empty.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class IniReaderTest {

    @Test
    void sectionsHoldTheKeysSplitAtTheFirstEquals(@TempDir Path folder) throws IOException {
        // Keys before the first header go to the section named "". Each line is trimmed at its
        // ends and split at the first equals sign, and a line without one is skipped; "key =v"
        // keeps the space in its key.
        Path file = Files.writeString(folder.resolve("a.ini"),
                "top=1\n[Main]\n  path=/x=y  \nno value here\nkey =v\n[Empty]\n[Again]\nk=1\n");
        IniReader ini = new IniReader(file);
        assertEquals(Map.of("top", "1"), ini.getSection(""));
        assertEquals(Map.of("path", "/x=y", "key ", "v"), ini.getSection("Main"));
        assertEquals(Map.of("k", "1"), ini.getSection("Again"));
        // A section with no keys and a section never named both give an empty map, not null.
        assertEquals(Map.of(), ini.getSection("Empty"));
        assertEquals(Map.of(), ini.getSection("Unknown"));
        assertEquals("/x=y", ini.getValue("Main", "path"));
        assertNull(ini.getValue("Main", "missing"));
        assertNull(ini.getValue("Unknown", "path"));
    }

    @Test
    void aMissingFileIsEmpty(@TempDir Path folder) {
        assertEquals(Map.of(), new IniReader(folder.resolve("missing.ini").toFile()).getSection(""));
    }
}
