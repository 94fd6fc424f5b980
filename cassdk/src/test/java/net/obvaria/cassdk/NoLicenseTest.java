/*
 * With the license property cleared, engine startup must fail with a message ending in the local
 * poll code, and the CASSDK capture provider must fail to load.
 */
package net.obvaria.cassdk;

import static org.junit.Assert.*;

import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

import org.junit.Test;

import net.sylaren.sdk.FaceCaptureHandler;
import net.sylaren.sdk.FaceCapturer;

/**
 * 没有授权码:引擎初始化失败,错误信息给出本机的poll code(申请授权码用),默认人脸捕获实例不存在
 */
public class NoLicenseTest {
	@Test
	public void testRefusedWithPollCode() {
		System.clearProperty(CasConfig.LICENSE);
		try {
			FaceApiCasWrapper.getInstance();
			fail("started without a licence code");
		} catch (ExceptionInInitializerError e) {
			// (?s) lets the message span lines. It must end with "poll code", whitespace,
			// uppercase hex digits and optional trailing whitespace.
			assertTrue(e.getMessage(), e.getMessage().matches("(?s).*poll code\\s+[0-9A-F]+\\s*"));
		}
		// 基于CASSDK的人脸捕获实现已注册,但不能创建
		try {
			ServiceLoader.load(FaceCaptureHandler.class).iterator().next();
			fail("the CASSDK capturer started");
		} catch (ServiceConfigurationError e) {
			assertTrue(e.getMessage(), e.getMessage().contains(FaceCapturerCassdk.class.getName()));
		}
		assertNull(FaceCapturer.getInstanceUnchecked());
	}
}
