/*
 * Checks that Executes runs external commands and hands their output to a parser, returns a
 * fallback or throws when the command cannot start, and lets long-running tasks run on without
 * waiting for them.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExecutesTest {

    /**
     * The Java string holds a literal backslash-n, which printf turns into newlines, so the
     * command prints the lines "a" and "b c".
     */
    private static final String[] PRINT_TWO_LINES = {"printf", "a\\nb c\\n"};
    private static final String[] MISSING = {"no-such-command-for-this-test"};

    @Test
    void theCommandsOutputIsHandedToTheParser() throws IOException {
        assertEquals(List.of("a", "b c"), Executes.executeAndConsume(PRINT_TWO_LINES, lines -> lines.collect(Collectors.toList())));
        // The stream form gets the raw output; Scanner.next reads up to the first whitespace,
        // giving "a".
        assertEquals("a", Executes.executeAndConsumeStream(PRINT_TWO_LINES, stream -> new Scanner(stream).next()));
        assertEquals(2L, Executes.executeAndConsume(PRINT_TWO_LINES, lines -> lines.count(), -1L));
    }

    @Test
    void aCommandThatCannotStartGivesOnErrorOrThrows() {
        assertEquals("none", Executes.executeAndConsume(MISSING, lines -> "ran", "none"));
        assertEquals("none", Executes.executeAndConsumeStream(MISSING, stream -> "ran", "none"));
        // Without a fallback value, a failed start surfaces as an IOException.
        assertThrows(IOException.class, () -> Executes.executeAndConsume(MISSING, lines -> "ran"));
        assertThrows(IOException.class, () -> Executes.executeLongRunningTask(MISSING));
    }

    @Test
    void aLongRunningTaskIsStartedAndNotWaitedFor(@TempDir Path folder) throws Exception {
        Path done = folder.resolve("done");
        Executes.executeLongRunningTask(new String[]{"sh", "-c", "echo working; sleep 1; touch '" + done + "'"});
        // The task sleeps a second before touching the file, so its absence right after the call
        // shows the call did not wait.
        assertFalse(Files.exists(done));
        // Polls up to a hundred times at 100 ms, ten seconds in all.
        for (int i = 0; i < 100 && !Files.exists(done); i++) {
            Thread.sleep(100);
        }
        assertTrue(Files.exists(done));
    }
}
