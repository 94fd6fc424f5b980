// Test of sdk's FeatureSeThriftClientAsync against the FeatureSe stand-in server on a free loopback port.
package net.obvaria.sdk.fse.thrift;

import static org.junit.Assert.*;

import com.google.common.util.concurrent.SettableFuture;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import net.obvaria.sdk.fse.CodeBean;
import net.obvaria.sdk.fse.thrift.client.ServiceRuntimeException;
import net.obvaria.stubs.services.FeatureSeStubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class FeatureSeThriftClientAsyncTest {
	private static FeatureSeStubServer server;
	private static FeatureSeThriftClientAsync client;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new FeatureSeStubServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		server.start();
		client = new FeatureSeThriftClientAsync("127.0.0.1", server.getPort());
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	private static <V> V get(Future<V> future) throws Exception {
		return future.get(10, TimeUnit.SECONDS);
	}

	@Test
	public void addSearchRemoveClear() throws Exception {
		assertTrue(client.testConnect());
		byte[] code = {10, 20, 30, 40};
		assertTrue(get(client.addFeature(new byte[] {1}, code, "md5-1", 1)));
		assertTrue(get(client.addFeature(new byte[] {2}, new byte[] {10, 20, 30, 30}, "md5-2", 1)));
		assertTrue(get(client.addFeature(new byte[] {3}, new byte[] {-10, 5, 0, 1}, "md5-3", 1)));
		assertTrue(get(client.addFeature(new byte[] {4}, code, 7L, 2)));
		assertEquals(4, (int) get(client.size()));

		CodeBean[] found = get(client.searchCode(code, 0.5, 10, null, 1));
		assertEquals(2, found.length);
		assertArrayEquals(new byte[] {1}, found[0].id);
		assertEquals(1.0, found[0].similarity, 1e-9);
		assertArrayEquals(new byte[] {2}, found[1].id);
		assertTrue(found[1].similarity < 1.0);
		assertEquals("7", get(client.getFeatureByHex("04")).imgMD5);

		assertTrue(get(client.removeFeature(new byte[] {1})));
		assertTrue(get(client.removeFeatureByHex("02")));
		assertEquals(2, (int) get(client.size()));
		get(client.clearAll());
		assertEquals(0, (int) get(client.size()));
	}

	@Test
	public void missingFeatureIsNull() throws Exception {
		assertNull(get(client.getFeature(new byte[] {9, 9, 9})));
	}

	@Test
	public void serviceErrorReachesDefaultCallback() throws Exception {
		SettableFuture<ServiceRuntimeException> caught = SettableFuture.create();
		client.addFeature(null, new byte[] {1}, "md5", 1, new FeatureSeThriftClientAsync.DefaultCallback<Boolean>() {
			@Override
			protected void onServiceRuntimeException(ServiceRuntimeException e) {
				caught.set(e);
			}
		});
		assertNotNull(get(caught).serviceStackTraceMessage);
	}

	@Test
	public void testConnectIsFalseWhereNothingListens() throws Exception {
		int port;
		try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			port = socket.getLocalPort();
		}
		assertFalse(new FeatureSeThriftClientAsync("127.0.0.1", port).testConnect());
	}
}
