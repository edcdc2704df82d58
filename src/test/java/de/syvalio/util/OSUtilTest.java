/*
 * Checks operating system detection by name and on the machine running the tests, which must be a
 * Unix other than Mac or Solaris.
 */
package de.syvalio.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class OSUtilTest {

    @Test
    void namesMapToOperatingSystemsAndOthersToUnix() {
        assertEquals(OperatingSystem.WINDOWS, OperatingSystem.forName("Windows 11"));
        assertEquals(OperatingSystem.MAC, OperatingSystem.forName("Mac OS X"));
        assertEquals(OperatingSystem.SOLARIS, OperatingSystem.forName("SunOS"));
        assertEquals(OperatingSystem.UNIX, OperatingSystem.forName("Linux"));
        assertEquals(OperatingSystem.UNIX, OperatingSystem.forName("FreeBSD"));
        assertEquals(OperatingSystem.UNIX, OperatingSystem.forName("Haiku"));
    }

    @Test
    void thisMachineIsDetected() {
        assertEquals(OperatingSystem.UNIX, OperatingSystem.current());
        assertTrue(OSUtil.isUnix());
        assertFalse(OSUtil.isWindows() || OSUtil.isMac() || OSUtil.isSolaris());
        // Only an amd64 machine is expected to count as 64-bit; on one, the other architecture
        // checks must all be false.
        boolean amd64 = "amd64".equals(System.getProperty("os.arch"));
        assertEquals(amd64, OSUtil.is64bit());
        if (amd64) {
            assertFalse(OSUtil.is32bit() || OSUtil.isArm() || OSUtil.isMips());
        }
        assertEquals(ProcessHandle.current().pid(), OSUtil.getPID());
    }
}
