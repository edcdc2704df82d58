/*
 * Checks how FileUtils replaces slashes in names on a non-Windows machine, for strings, File and
 * Path.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Paths;

import org.junit.jupiter.api.Test;

class FileUtilsSanitizeTest {

    @Test
    void offWindowsOnlySlashesInTheLastNameAreReplaced() {
        // Only slash and backslash are replaced, by the default underscore; colon, question mark
        // and star stay.
        assertEquals("a_b_c:d?*.txt", FileUtils.sanitizeFileName("a/b\\c:d?*.txt"));
        assertEquals("a-b", FileUtils.sanitizeFileName("a\\b", "-"));
        // Here the backslash in "dir\x" is no separator, so the parent stays as given and only the
        // last name changes.
        assertEquals(new File("dir\\x", "y_z"), FileUtils.sanitizeFileName(new File("dir\\x", "y\\z")));
        assertEquals(new File("y-z"), FileUtils.sanitizeFileName(new File("y\\z"), "-"));
        assertEquals(Paths.get("dir\\x", "y_z"), FileUtils.sanitizeFileName(Paths.get("dir\\x", "y\\z")));
        assertEquals(Paths.get("y-z"), FileUtils.sanitizeFileName(Paths.get("y\\z"), "-"));
    }
}
