/*
 * Checks the FileUtils delete helpers on real files in a fresh temporary folder per test: a folder
 * is removed with its files, a missing folder or file is no error, and a subfolder that still
 * holds files is left in place together with its parent.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsDeleteTest {

    @TempDir
    Path root;

    /**
     * Creates a folder holding two plain files, one of them without an extension.
     */
    private Path folderWithFiles(String name) throws IOException {
        Path folder = Files.createDirectory(root.resolve(name));
        Files.writeString(folder.resolve("a.txt"), "a");
        Files.writeString(folder.resolve("b"), "b");
        return folder;
    }

    @Test
    void theFolderIsDeletedWithItsFilesWithAndWithoutLogging() throws IOException {
        Path quiet = folderWithFiles("quiet");
        Path logged = folderWithFiles("logged");
        FileUtils.deleteFilesAndFolder(quiet);
        // The second argument is the logging switch the test name refers to; both calls must
        // delete in the same way.
        FileUtils.deleteFilesAndFolder(logged, true);
        assertFalse(Files.exists(quiet));
        assertFalse(Files.exists(logged));
    }

    @Test
    void aMissingFolderIsNoErrorAndANonEmptySubfolderKeepsTheFolder() throws IOException {
        FileUtils.deleteFilesAndFolder(root.resolve("missing"), true);
        Path folder = folderWithFiles("nested");
        Files.writeString(Files.createDirectory(folder.resolve("sub")).resolve("c"), "c");
        // Only the plain files go; the subfolder is not emptied, so it and the folder both
        // survive.
        FileUtils.deleteFilesAndFolder(folder, true);
        assertFalse(Files.exists(folder.resolve("a.txt")));
        assertTrue(Files.exists(folder.resolve("sub/c")));
    }

    @Test
    void deleteAndDeleteSilentlyRemoveAFileAndIgnoreAMissingOne() throws IOException {
        Path first = Files.writeString(root.resolve("first"), "1");
        Path second = Files.writeString(root.resolve("second"), "2");
        FileUtils.delete(first, true);
        FileUtils.deleteSilently(second);
        // Repeating both deletions on files that are already gone must not throw.
        FileUtils.delete(first, true);
        FileUtils.deleteSilently(second);
        assertFalse(Files.exists(first));
        assertFalse(Files.exists(second));
    }
}
