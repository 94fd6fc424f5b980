/*
 * Sets a license code that validation rejects, and expects engine startup to throw
 * ExceptionInInitializerError whose cause reports the validation failure.
 */
package net.obvaria.cassdk;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * 定义了授权码:动态库拒绝授权,引擎初始化失败
 */
public class LicenseRefusedTest {
	@Test
	public void testLicenseRefused() {
		System.setProperty(CasConfig.LICENSE, "0123456789ABCDEF");
		try {
			FaceApiCasWrapper.getInstance();
			fail("the licence was accepted");
		} catch (ExceptionInInitializerError e) {
			assertTrue(String.valueOf(e.getCause()),
					e.getCause().getMessage().contains(JniBridge.FAIL_TO_VALIDATE_LICENSE));
		}
	}
}
