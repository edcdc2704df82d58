/*
 * Runs work on the Swing event dispatch thread or the JavaFX application thread. If the caller is
 * already on that thread, the work runs inline; otherwise it goes to an executor such as
 * invokeLater, invokeAndWait or Platform.runLater. Callable variants wrap the work in a
 * FutureTask, so the caller can fetch the result or the exception. The other methods delegate to
 * the generic invokeOnThreadOr* helpers, which take the thread test as a Supplier.
 */
package de.syvalio.util;

import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.function.Supplier;

import javafx.application.Platform;

import javax.swing.SwingUtilities;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EdtUtilities {

    private static final Logger logger = LoggerFactory.getLogger(EdtUtilities.class);

    private EdtUtilities() {
    }

    /**
     * Blocks until the runnable has finished. Off the EDT, an interrupt or an exception from the
     * runnable (wrapped by invokeAndWait as InvocationTargetException) is only logged. On the EDT,
     * an exception from the runnable propagates directly.
     */
    public static void invokeOnEdtOrWait(Runnable runnable) {
        try {
            invokeOnThreadOrThrowableExecutor(SwingUtilities::isEventDispatchThread, runnable, SwingUtilities::invokeAndWait);
        } catch (InterruptedException | InvocationTargetException e) {
            logger.error(e.getMessage(), e);
        }
    }

    public static void invokeOnEdtOrLater(Runnable runnable) {
        invokeOnEdtOrExecutor(runnable, SwingUtilities::invokeLater);
    }

    public static void invokeOnEdtOrExecutor(Runnable runnable, Executor executor) {
        invokeOnThreadOrExecutor(SwingUtilities::isEventDispatchThread, runnable, executor);
    }

    /**
     * The FutureTask has finished when this returns. The callable's exceptions are kept inside the
     * task and surface from get() as ExecutionException, not as InvocationTargetException.
     */
    public static <V> FutureTask<V> invokeOnEdtOrWait(Callable<V> callable) throws InvocationTargetException, InterruptedException {
        return invokeOnThreadOrThrowableExecutor(SwingUtilities::isEventDispatchThread, callable, SwingUtilities::invokeAndWait);
    }

    /**
     * The returned task may not have run yet; get() blocks until the EDT has run it.
     */
    public static <V> FutureTask<V> invokeOnEdtOrLater(Callable<V> callable) {
        return invokeOnEdtOrExecutor(callable, SwingUtilities::invokeLater);
    }

    public static <V> FutureTask<V> invokeOnEdtOrExecutor(Callable<V> callable, Executor executor) {
        return invokeOnThreadOrExecutor(SwingUtilities::isEventDispatchThread, callable, executor);
    }

    /**
     * The runnable is wrapped as a Void callable so that its FutureTask can be awaited. Interrupts
     * and failures are logged and swallowed.
     */
    public static void invokeOnFxOrWait(Runnable runnable) {
        final FutureTask<Void> task = invokeOnThreadOrExecutor(Platform::isFxApplicationThread, () -> {
            runnable.run();
            return null;
        }, Platform::runLater);
        try {
            task.get();
        } catch (InterruptedException | ExecutionException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Unlike the Runnable variant, this logs a failure and then rethrows it as a RuntimeException
     * wrapping the ExecutionException or InterruptedException.
     */
    public static <V> V invokeOnFxOrWait(Callable<V> callable) {
        final FutureTask<V> task = invokeOnThreadOrExecutor(Platform::isFxApplicationThread, callable, Platform::runLater);
        try {
            return task.get();
        } catch (InterruptedException | ExecutionException e) {
            logger.error(e.getMessage(), e);
            throw new RuntimeException(e);
        }
    }

    public static void invokeOnFxOrExecutor(Runnable runnable, Executor executor) {
        invokeOnThreadOrExecutor(Platform::isFxApplicationThread, runnable, executor);
    }

    /**
     * Off the target thread, exceptions from the runnable reach the executor's thread, not this
     * caller.
     */
    public static void invokeOnThreadOrExecutor(Supplier<Boolean> isThread, Runnable runnable, Executor executor) {
        if (isThread.get()) {
            runnable.run();
        } else {
            executor.execute(runnable);
        }
    }

    public static <V> FutureTask<V> invokeOnThreadOrExecutor(Supplier<Boolean> isThread, Callable<V> callable, Executor executor) {
        // FutureTask.run catches the callable's exceptions, so even the inline path does not
        // throw; callers see the failure from get().
        final FutureTask<V> task = new FutureTask<>(callable);
        if (isThread.get()) {
            task.run();
        } else {
            executor.execute(task);
        }
        return task;
    }

    public static void invokeOnThreadOrThrowableExecutor(Supplier<Boolean> isThread, Runnable runnable, ThrowableExecutor executor) throws InvocationTargetException, InterruptedException {
        if (isThread.get()) {
            runnable.run();
        } else {
            executor.execute(runnable);
        }
    }

    /**
     * The declared exceptions can come only from executor.execute, never from the callable, which
     * the FutureTask wraps.
     */
    public static <V> FutureTask<V> invokeOnThreadOrThrowableExecutor(Supplier<Boolean> isThread, Callable<V> callable, ThrowableExecutor executor) throws InvocationTargetException, InterruptedException {
        final FutureTask<V> task = new FutureTask<>(callable);
        if (isThread.get()) {
            task.run();
        } else {
            executor.execute(task);
        }
        return task;
    }

    /**
     * An executor whose execute may throw checked exceptions, which makes
     * SwingUtilities::invokeAndWait usable as one.
     */
    public interface ThrowableExecutor {
        void execute(Runnable runnable) throws InvocationTargetException, InterruptedException;
    }

}
