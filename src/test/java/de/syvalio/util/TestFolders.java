package de.syvalio.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Folders that the tests fill where the library reads its files, and their removal.
 */
final class TestFolders {

    /**
     * The folder that surefire's APPDATA names; the library uses it only when it exists.
     */
    static final Path APPDATA = Paths.get(System.getenv("APPDATA"));

    private TestFolders() {
    }

    static void deleteTree(Path root) throws IOException {
        if (Files.exists(root)) {
            try (Stream<Path> paths = Files.walk(root)) {
                for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(path);
                }
            }
        }
    }
}
