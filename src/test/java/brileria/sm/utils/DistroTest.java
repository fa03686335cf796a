/*
 * Checks how Distro.riconosci maps a release text and a machine architecture to a Distro constant.
 * Distribution, major version and 32 or 64 bit must all match a constant, otherwise the result is
 * null.
 */
package brileria.sm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class DistroTest {

	@Test
	public void testoDiReleaseEArchitettura() {
		// Trailing newlines in both texts are tolerated.
		assertEquals(Distro.ROCKY_09_64, Distro.riconosci("Rocky Linux release 9.4 (Blue Onyx)\n", "x86_64\n"));
		assertEquals(Distro.CENTOS_06_32, Distro.riconosci("CentOS release 6.10 (Final)", "i686"));
		assertEquals(Distro.RHES_05_32, Distro.riconosci("Red Hat Enterprise Linux Server release 5.11 (Tikanga)", "i386"));
		assertEquals(Distro.RHES_06_32, Distro.riconosci("Red Hat Enterprise Linux Server release 6.9 (Santiago)", "i686"));
		// SUSE texts span several lines, and both i586 and i686 count as 32 bit.
		assertEquals(Distro.SLES_09_32, Distro.riconosci("SUSE LINUX Enterprise Server 9 (i586)\nVERSION = 9", "i586"));
		assertEquals(Distro.SLES_11_32, Distro.riconosci("SUSE Linux Enterprise Server 11 (i586)\nVERSION = 11\nPATCHLEVEL = 4", "i686"));
		// architettura diversa da quella della distribuzione, versione o distribuzione ignota
		assertNull(Distro.riconosci("Rocky Linux release 9.4 (Blue Onyx)", "i686"));
		assertNull(Distro.riconosci("CentOS release 6.10 (Final)", "x86_64"));
		// Release 8 has no constant, so the result is null.
		assertNull(Distro.riconosci("Rocky Linux release 8.9 (Green Obsidian)", "x86_64"));
		assertNull(Distro.riconosci("Rocky Linux release 9.4", "aarch64"));
		assertNull(Distro.riconosci("Debian GNU/Linux 12", "x86_64"));
	}

}
