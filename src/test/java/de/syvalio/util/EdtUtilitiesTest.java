/*
 * Checks the Swing event-thread helpers of EdtUtilities by recording, in one shared list, which
 * step ran and on which thread. A runnable runs directly when already on the event thread and
 * otherwise waits for it, is queued on it, or goes to an executor; the callable forms return a
 * FutureTask carrying the result or the failure.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EdtUtilitiesTest {

    /**
     * The event thread and the test thread both append to it, so a thread-safe list is used.
     */
    private final List<String> ran = new CopyOnWriteArrayList<>();

    /**
     * Notes its own use and then runs the task on the calling thread, so the entry after
     * "executor" shows which thread the task ran on.
     */
    private final Executor recording = runnable -> {
        ran.add("executor");
        runnable.run();
    };

    private void record(String name) {
        ran.add(name + (SwingUtilities.isEventDispatchThread() ? " on edt" : " off edt"));
    }

    @Test
    void runnablesRunInlineOnTheEdtElseThroughWaitLaterOrTheExecutor() throws Exception {
        EdtUtilities.invokeOnEdtOrWait(() -> record("wait"));
        EdtUtilities.invokeOnEdtOrExecutor(() -> record("executor"), recording);
        // On the event thread all three helpers run inline before the enclosing task ends; a
        // queued invokeOnEdtOrLater would show up after "end of edt task" instead.
        SwingUtilities.invokeAndWait(() -> {
            EdtUtilities.invokeOnEdtOrWait(() -> record("inline wait"));
            EdtUtilities.invokeOnEdtOrLater(() -> record("inline later"));
            EdtUtilities.invokeOnEdtOrExecutor(() -> record("inline executor"), recording);
            ran.add("end of edt task");
        });
        EdtUtilities.invokeOnEdtOrLater(() -> record("later"));
        // Queued behind the "later" task on the event thread, so by the time this returns that
        // task has run and the order is fixed.
        SwingUtilities.invokeAndWait(() -> ran.add("queued after later"));
        assertEquals(List.of("wait on edt", "executor", "executor off edt", "inline wait on edt", "inline later on edt",
                "inline executor on edt", "end of edt task", "later on edt", "queued after later"), ran);
    }

    @Test
    void callablesHandBackAFinishedTaskWithTheResultOrTheFailure() throws Exception {
        assertTrue(EdtUtilities.invokeOnEdtOrWait(SwingUtilities::isEventDispatchThread).get());
        FutureTask<Object> failed = EdtUtilities.invokeOnEdtOrWait(() -> {
            throw new IOException("boom");
        });
        assertTrue(failed.isDone());
        assertInstanceOf(IOException.class, assertThrows(ExecutionException.class, failed::get).getCause());
        // invokeOnEdtOrLater may return before the task has run, so the result is awaited with a
        // timeout.
        assertTrue(EdtUtilities.invokeOnEdtOrLater(SwingUtilities::isEventDispatchThread).get(5, TimeUnit.SECONDS));
        assertFalse(EdtUtilities.invokeOnEdtOrExecutor(SwingUtilities::isEventDispatchThread, recording).get());
        // Only the executor's own entry appears, since none of these callables calls record.
        assertEquals(List.of("executor"), ran);
    }

    @Test
    void genericFormsCheckTheThreadAtCallTime() {
        Executor refusing = runnable -> {
            throw new IllegalStateException("executor used");
        };
        // The supplier reports the right thread, so the runnable runs right here and the refusing
        // executor is never touched.
        EdtUtilities.invokeOnThreadOrExecutor(() -> true, () -> record("runnable"), refusing);
        EdtUtilities.invokeOnThreadOrExecutor(() -> false, () -> record("runnable"), recording);
        assertEquals(List.of("runnable off edt", "executor", "runnable off edt"), ran);
        // An exception thrown by the executor itself reaches the caller unchanged.
        assertThrows(InterruptedException.class, () -> EdtUtilities.invokeOnThreadOrThrowableExecutor(() -> false, () -> "x", runnable -> {
            throw new InterruptedException();
        }));
    }
}
