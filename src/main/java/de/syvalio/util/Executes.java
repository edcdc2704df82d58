/*
 * Starts external processes with Runtime.exec and hands their standard output to a parser supplied
 * by the caller, either as a raw InputStream or as a stream of lines. Standard error is drained on
 * a daemon StreamGobbler thread so that the child does not stall on a full pipe. Overloads that
 * take an onError value return it instead of throwing IOException. executeLongRunningTask starts a
 * process, drains both outputs in the background and does not wait for it.
 */
package de.syvalio.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.function.Function;
import java.util.stream.Stream;

public final class Executes {

    private Executes() {
    }

    /**
     * The lines stream must be consumed inside parseCommand, because the reader closes when it
     * returns. A failure to start the process propagates as IOException. An IOException from
     * closing the reader is rethrown as RuntimeException. Read errors inside lines() surface as
     * UncheckedIOException.
     */
    public static <T> T executeAndConsume(final String[] command, final Function<Stream<String>, T> parseCommand) throws IOException {
        return executeAndConsumeStream(command, inputStream -> {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                return parseCommand.apply(br.lines());
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Returns onError both when the process cannot start and when closing the reader fails. Other
     * runtime exceptions from parseCommand still propagate.
     */
    public static <T> T executeAndConsume(final String[] command, final Function<Stream<String>, T> parseCommand, final T onError) {
        return executeAndConsumeStream(command, inputStream -> {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
                return parseCommand.apply(br.lines());
            } catch (IOException e) {
                return onError;
            }
        }, onError);
    }

    /**
     * Both streams are closed once parseCommand returns, so all output must be read inside it. The
     * process is not waited for and its exit code is ignored; stderr is drained and closed on a
     * daemon thread.
     */
    public static <T> T executeAndConsumeStream(final String[] command, final Function<InputStream, T> parseCommand) throws IOException {
        final Runtime runtime = Runtime.getRuntime();
        final Process process = runtime.exec(command);
        new StreamGobbler(process.getErrorStream(), false).start();
        // Stdin is listed as a resource only so that it is closed together with stdout, which
        // gives the child end of input.
        try (final OutputStream os = process.getOutputStream();
             final InputStream is = process.getInputStream()) {
            return parseCommand.apply(is);
        }
    }

    /**
     * Only IOException, from starting the process or closing its streams, maps to onError.
     */
    public static <T> T executeAndConsumeStream(final String[] command, final Function<InputStream, T> parseCommand, final T onError) {
        try {
            return executeAndConsumeStream(command, parseCommand);
        } catch (IOException e) {
            return onError;
        }
    }

    /**
     * Returns as soon as the gobblers start. Neither gobbler buffers, so all output is read and
     * discarded, and the Process is not kept.
     */
    public static void executeLongRunningTask(final String[] command) throws IOException {
        final Process process = Runtime.getRuntime().exec(command);

        final StreamGobbler errorGobbler = new StreamGobbler(process.getErrorStream(), false);
        final StreamGobbler outputGobbler = new StreamGobbler(process.getInputStream(), false);

        // start gobblers
        errorGobbler.start();
        outputGobbler.start();
    }

    /**
     * A daemon thread that reads a stream line by line until end of stream. Because it is a
     * daemon, it does not keep the JVM alive. With readStream false, lines are discarded and only
     * the pipe is drained.
     */
    private static class StreamGobbler extends Thread {

        private InputStream is;
        private StringBuilder output;
        private volatile boolean completed;
        private final String nl;

        public StreamGobbler(final InputStream is, final boolean readStream) {
            setDaemon(true);
            this.is = is;
            this.output = (readStream ? new StringBuilder(256) : null);
            // Buffered lines are rejoined with the platform separator, so the original line
            // endings are not preserved.
            this.nl = System.getProperty("line.separator", "\r\n");
        }

        @Override
        public void run() {
            this.completed = false; // reset
            try (BufferedReader br = new BufferedReader(new InputStreamReader(this.is))) {
                String line;
                while ((line = br.readLine()) != null) {
                    if (this.output != null) {
                        this.output.append(line).append(this.nl);
                    }
                }
            } catch (IOException ignore) {
            }
            // Set even after an IOException. The field is volatile, so other threads see the value
            // once the loop ends.
            this.completed = true;
        }

        /**
         * Get inputstream buffer or null if one was not allocated.
         *
         * @return String
         */
        String getOutput() {
            return this.output != null ? this.output.toString() : null;
        }

        /**
         * Check if buffering was completed
         *
         * @return boolean
         */
        boolean isCompleted() {
            return this.completed;
        }

    }

}
