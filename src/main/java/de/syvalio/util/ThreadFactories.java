/*
 * Static factories return ThreadFactory objects that name each thread "<pool>-pool-thread-<n>".
 * The number n starts at 1 for each factory and is optionally followed by marking the thread as a
 * daemon.
 */
package de.syvalio.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadFactories {

    private ThreadFactories() {
        // no instance
    }

    public static ThreadFactory newNamedThreadFactory(final String poolName) {
        return new DaemonThreadFactory(poolName, false);
    }

    /**
     * Uses the name of the thread that creates the factory as the pool name, so a factory built on
     * "main" yields "main-pool-thread-1", "main-pool-thread-2", and so on.
     */
    public static ThreadFactory newDaemonThreadFactory() {
        return new DaemonThreadFactory(true);
    }

    public static ThreadFactory newNamedDaemonThreadFactory(final String poolName) {
        return new DaemonThreadFactory(poolName, true);
    }

    private static class DaemonThreadFactory implements ThreadFactory {

        /**
         * Atomic, so concurrent newThread calls on one factory still get distinct numbers.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final boolean daemon;
        private final String namePrefix;

        public DaemonThreadFactory(boolean daemon) {
            this(Thread.currentThread().getName(), daemon);
        }

        public DaemonThreadFactory(final String poolName, boolean daemon) {
            this.namePrefix = poolName + "-pool-thread-";
            this.daemon = daemon;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            Thread thread = new Thread(runnable);
            thread.setName(namePrefix + threadNumber.getAndIncrement());
            // When daemon is false, the flag is left as the new Thread inherited it from the
            // creating thread; it is not forced to false.
            if (daemon) {
                thread.setDaemon(true);
            }
            return thread;
        }
    }
}
