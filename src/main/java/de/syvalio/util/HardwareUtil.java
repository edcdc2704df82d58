/*
 * Determines a machine serial number once, when the class loads, by running OS-specific probes,
 * and falls back to DEFAULT_SERIAL when they yield nothing. Windows queries wmic and macOS parses
 * system_profiler. Unix and Solaris try dmidecode, then lshal, then the machine-id file. A missing
 * command or a read error maps to Optional.empty. The package-private constructor taking an
 * OperatingSystem lets the same logic run for a chosen OS.
 */
package de.syvalio.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Optional;
import java.util.Scanner;
import java.util.stream.Stream;

public class HardwareUtil {

    private static final String CANNOT_FIND_COMPUTER_SN = "Cannot find computer SN";
    static final String DEFAULT_SERIAL = "HNO1A294";
    /**
     * Built during class initialization, so the first use of the class runs the external commands
     * and waits while their output is read.
     */
    private static final HardwareUtil instance = new HardwareUtil();

    private final String serialNumber;

    private HardwareUtil() {
        this(OperatingSystem.current());
    }

    HardwareUtil(final OperatingSystem os) {
        final Hardware current;
        switch (os) {
            case MAC:
                current = new HardwareMac();
                break;
            case UNIX:
            case SOLARIS:
                current = new HardwareNix();
                break;
            case WINDOWS:
                current = new HardwareWindows();
                break;
            default:
                // Other OS values run no probe and end up with DEFAULT_SERIAL.
                current = Optional::empty;
                break;
        }
        serialNumber = current.serialNumber().orElse(DEFAULT_SERIAL);
    }

    String sn() {
        return serialNumber;
    }

    public static String serialNumber() {
        return instance.serialNumber;
    }

    private interface Hardware {
        public Optional<String> serialNumber();
    }

    private static class HardwareWindows implements Hardware {

        private final Optional<String> serialNumber;

        private HardwareWindows() {
            // Scans whitespace-separated tokens for the header "SerialNumber" and takes the next
            // token. If the header is missing or the command cannot start, the result is empty.
            serialNumber = Executes.executeAndConsumeStream(new String[]{"wmic", "bios", "get", "serialnumber"}, is -> {
                try (final Scanner sc = new Scanner(is)) {
                    String next;
                    while (sc.hasNext()) {
                        next = sc.next();
                        if ("SerialNumber".equals(next)) {
                            return Optional.of(sc.next().trim());
                        }
                    }
                    return Optional.empty();
                }
            }, Optional.empty());
        }

        @Override
        public Optional<String> serialNumber() {
            return serialNumber;
        }
    }

    private static class HardwareNix implements Hardware {

        private final Optional<String> serialNumber;

        private HardwareNix() {
            // Each source is tried only when the previous one gave nothing, so machine-id is read
            // only if both commands fail.
            Optional<String> serial = readDmidecode();
            if (!serial.isPresent()) {
                serial = readLshal();
            }
            if (!serial.isPresent()) {
                serial = readMachineId();
            }
            serialNumber = serial;
        }

        private static Optional<String> readMachineId() {
            // /etc/machine-id is preferred, and the D-Bus copy is checked only when that file is
            // absent. Only the first line is returned, and a read error gives empty.
            Path path = Paths.get("/etc/machine-id");
            if (!Files.exists(path)) {
                path = Paths.get("/var/lib/dbus/machine-id");
            }
            if (Files.exists(path)) {
                try (Stream<String> machineId = Files.lines(path)) {
                    return machineId.findFirst();
                } catch (IOException ignore) {
                }
            }
            return Optional.empty();
        }

        private static Optional<String> readDmidecode() {
            final String marker = "Serial Number:";
            // Takes the text after the first "Serial Number:" marker; for example, "\tSerial
            // Number: ABC123" gives "ABC123".
            return Executes.executeAndConsume(new String[]{"dmidecode", "-t", "system"},
                    lines -> lines.filter(line -> line.contains(marker)).findFirst().map(line -> line.split(marker)[1]).map(String::trim),
                    Optional.empty());
        }

        private static Optional<String> readLshal() {
            final String marker = "system.hardware.serial =";
            // Strips the "(string)" tag and single quotes. For example, "system.hardware.serial =
            // 'XYZ'  (string)" becomes "  XYZ  ", which is then trimmed to "XYZ".
            return Executes.executeAndConsume(new String[]{"lshal"},
                    lines -> lines.filter(line -> line.contains(marker)).findFirst().map(line -> line.split(marker)[1].replaceAll("\\(string\\)|(\\')", "")).map(String::trim),
                    Optional.empty());
        }

        @Override
        public Optional<String> serialNumber() {
            return serialNumber;
        }
    }

    private static class HardwareMac implements Hardware {
        private final Optional<String> serialNumber;

        public HardwareMac() {
            // Takes the text between the first and second colon of the first line that mentions
            // "Serial Number"; for example, "Serial Number (system): C02X" gives "C02X".
            serialNumber = Executes.executeAndConsume(new String[]{"/usr/sbin/system_profiler", "SPHardwareDataType"},
                    lines -> lines.filter(line -> line.contains("Serial Number")).findFirst().map(line -> line.split(":")[1]).map(String::trim),
                    Optional.empty());
        }

        @Override
        public Optional<String> serialNumber() {
            return serialNumber;
        }
    }
}
