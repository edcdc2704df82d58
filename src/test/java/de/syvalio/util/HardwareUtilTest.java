/*
 * Checks the order in which HardwareUtil tries serial-number sources, by putting shell scripts
 * that print fixed text in place of the real commands. Each test writes its own fakes and they are
 * deleted after every test; the test ordered first must run first because the static serial number
 * is read only once.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * dmidecode, lshal and wmic are replaced by scripts in target/fake-bin, which surefire puts first
 * on the PATH; each prints what the test gives it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HardwareUtilTest {

    private static final Path FAKE_BIN = Paths.get("target", "fake-bin").toAbsolutePath();

    /**
     * The heredoc delimiter is quoted, so the shell prints the output exactly as written, with
     * nothing in it expanded.
     */
    private static void fake(String command, String output) throws IOException {
        Path script = Files.createDirectories(FAKE_BIN).resolve(command);
        Files.writeString(script, "#!/bin/sh\ncat <<'EOF'\n" + output + "\nEOF\n");
        script.toFile().setExecutable(true);
    }

    @AfterEach
    void removeFakes() throws IOException {
        TestFolders.deleteTree(FAKE_BIN);
    }

    // first, so that the class loads, and reads the serial number once, with these fakes
    @Test
    @Order(1)
    void dmidecodeComesFirst() throws IOException {
        fake("dmidecode", "System Information\n\tSerial Number: DMI-42 ");
        fake("lshal", "  system.hardware.serial = 'HAL-7'  (string)");
        // The trailing space after the serial is trimmed away.
        assertEquals("DMI-42", HardwareUtil.serialNumber());
    }

    @Test
    void thenLshalThenTheMachineIdFileThenTheDefault() throws IOException {
        // This dmidecode output has no serial line, so lshal is asked next, and the quotes around
        // its value are dropped.
        fake("dmidecode", "System Information");
        fake("lshal", "  system.hardware.serial = 'HAL-7'  (string)");
        assertEquals("HAL-7", new HardwareUtil(OperatingSystem.UNIX).sn());

        // With no serial from lshal either, the machine-id file is read, /etc/machine-id first,
        // and its first line is used; with no file or an empty one, the default is expected.
        fake("lshal", "system.hardware.vendor = 'none'");
        Path machineId = Paths.get(Files.exists(Paths.get("/etc/machine-id")) ? "/etc/machine-id" : "/var/lib/dbus/machine-id");
        String expected = Files.exists(machineId)
                ? Files.readAllLines(machineId).stream().findFirst().orElse(HardwareUtil.DEFAULT_SERIAL)
                : HardwareUtil.DEFAULT_SERIAL;
        assertEquals(expected, new HardwareUtil(OperatingSystem.SOLARIS).sn());
    }

    @Test
    void windowsReadsWmicAndMacWithoutSystemProfilerGetsTheDefault() throws IOException {
        // The first line is a header; the value on the second line is trimmed.
        fake("wmic", "SerialNumber  \nWIN-99  ");
        assertEquals("WIN-99", new HardwareUtil(OperatingSystem.WINDOWS).sn());
        // No system_profiler fake is written, so the Mac path is expected to find no serial and
        // fall back to the default.
        assertEquals(HardwareUtil.DEFAULT_SERIAL, new HardwareUtil(OperatingSystem.MAC).sn());
    }
}
