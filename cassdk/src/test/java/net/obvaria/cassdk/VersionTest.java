/*
 * Checks that Version.cast returns the V5_4_0 constant for "5.4.0" and rejects the incomplete
 * "5.4".
 */
package net.obvaria.cassdk;

import static org.junit.Assert.*;

import org.junit.Test;

public class VersionTest {
	@Test
	public void testCastKnown() {
		assertSame(Version.V5_4_0, Version.cast("5.4.0"));
	}

	@Test(expected = IllegalArgumentException.class)
	public void testCastUnknown() {
		Version.cast("5.4");
	}
}
