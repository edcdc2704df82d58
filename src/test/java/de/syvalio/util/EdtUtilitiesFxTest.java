/*
 * Checks EdtUtilities against the JavaFX application thread: calls from the test thread run on the
 * FX thread and are waited for, calls already on it run inline, and the executor form hands work
 * away only when off that thread. The toolkit is started once for the class and stopped after it.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javafx.application.Platform;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EdtUtilitiesFxTest {

    @BeforeAll
    static void startToolkit() throws InterruptedException {
        // Platform.startup may run only once per JVM, so it is done once for the class, and the
        // latch waits up to thirty seconds for the toolkit to be ready.
        CountDownLatch started = new CountDownLatch(1);
        Platform.startup(started::countDown);
        assertTrue(started.await(30, TimeUnit.SECONDS));
    }

    @AfterAll
    static void stopToolkit() {
        Platform.exit();
    }

    @Test
    void runnablesAndCallablesRunOnTheFxThreadAndAreWaitedFor() {
        AtomicBoolean onFxThread = new AtomicBoolean();
        // The flag is read after the call returns, which shows that the call waited for the FX
        // thread to finish the runnable.
        EdtUtilities.invokeOnFxOrWait(() -> onFxThread.set(Platform.isFxApplicationThread()));
        assertTrue(onFxThread.get());
        assertTrue(EdtUtilities.invokeOnFxOrWait(Platform::isFxApplicationThread));
        // on the FX thread itself the call runs inline instead of waiting for itself
        assertEquals("inner", EdtUtilities.invokeOnFxOrWait(() -> EdtUtilities.invokeOnFxOrWait(() -> "inner")));
    }

    @Test
    void aFailingCallableIsRethrownUnchecked() {
        // The checked IOException reaches the caller wrapped in an ExecutionException inside an
        // unchecked exception.
        RuntimeException e = assertThrows(RuntimeException.class, () -> EdtUtilities.invokeOnFxOrWait(() -> {
            throw new IOException("boom");
        }));
        assertInstanceOf(ExecutionException.class, e.getCause());
    }

    @Test
    void offTheFxThreadTheExecutorRunsIt() {
        List<Runnable> queued = new ArrayList<>();
        // Called from the test thread, the runnable is only queued with the executor and never run
        // here.
        EdtUtilities.invokeOnFxOrExecutor(() -> { }, queued::add);
        assertEquals(1, queued.size());
        assertTrue(EdtUtilities.invokeOnFxOrWait(() -> {
            List<Runnable> inline = new ArrayList<>();
            // On the FX thread the same call runs the runnable directly, so the executor's list
            // stays empty.
            EdtUtilities.invokeOnFxOrExecutor(() -> { }, inline::add);
            return inline.isEmpty();
        }));
    }
}
