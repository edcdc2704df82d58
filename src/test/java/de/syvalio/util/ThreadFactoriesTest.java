/*
 * Checks the names and daemon flags of the threads that ThreadFactories makes.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.ThreadFactory;

import org.junit.jupiter.api.Test;

class ThreadFactoriesTest {

    private static final Runnable NOTHING = () -> { };

    @Test
    void threadsAreNamedAfterThePoolCountingFromOne() {
        ThreadFactory named = ThreadFactories.newNamedThreadFactory("io");
        Thread first = named.newThread(NOTHING);
        assertEquals("io-pool-thread-1", first.getName());
        // Each factory keeps its own counter, so its next thread is 2 while a new factory starts
        // again at 1.
        assertEquals("io-pool-thread-2", named.newThread(NOTHING).getName());
        assertFalse(first.isDaemon());

        Thread daemon = ThreadFactories.newNamedDaemonThreadFactory("bg").newThread(NOTHING);
        assertEquals("bg-pool-thread-1", daemon.getName());
        assertTrue(daemon.isDaemon());
    }

    @Test
    void theUnnamedDaemonFactoryTakesTheCreatingThreadsName() throws InterruptedException {
        // A one-element array lets the lambda hand the factory out; join makes the write visible
        // to this thread.
        ThreadFactory[] factory = new ThreadFactory[1];
        Thread creator = new Thread(() -> factory[0] = ThreadFactories.newDaemonThreadFactory(), "creator");
        creator.start();
        creator.join();
        // The thread is made on the test thread, yet its name comes from the creator thread that
        // built the factory.
        Thread thread = factory[0].newThread(NOTHING);
        assertEquals("creator-pool-thread-1", thread.getName());
        assertTrue(thread.isDaemon());
    }
}
