// Test of sdk's FaceApiClient against the FaceApi stand-in server on a free loopback port.
package net.obvaria.sdk.thrift.client;

import static org.junit.Assert.*;

import com.gitee.l0km.xthrift.thrifty.ClientFactory;
import com.google.common.util.concurrent.SettableFuture;
import com.microsoft.thrifty.service.AsyncClientBase;
import com.microsoft.thrifty.service.ServiceMethodCallback;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import net.obvaria.stubs.services.FaceApiStubServer;

import okio.ByteString;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class FaceApiClientTest {
	private static FaceApiStubServer server;
	private FaceApiClient client;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new FaceApiStubServer(new ServerSocket(0, 50, InetAddress.getLoopbackAddress()));
		server.start();
	}

	@AfterClass
	public static void stopServer() throws Exception {
		server.close();
	}

	@Before
	public void connect() {
		client = ClientFactory.builder().setHostAndPort("127.0.0.1", server.getPort())
				.applyInstance(FaceApiClient.class, new AsyncClientBase.Listener() {
					@Override
					public void onTransportClosed() {
					}

					@Override
					public void onError(Throwable error) {
					}
				});
	}

	@After
	public void close() throws Exception {
		client.close();
	}

	/** 调用并等待回调,回调的异常原样抛出 */
	private static <T> T call(Consumer<ServiceMethodCallback<T>> method) throws Exception {
		SettableFuture<T> future = SettableFuture.create();
		method.accept(new ServiceMethodCallback<T>() {
			@Override
			public void onSuccess(T result) {
				future.set(result);
			}

			@Override
			public void onError(Throwable error) {
				future.setException(error);
			}
		});
		try {
			return future.get(10, TimeUnit.SECONDS);
		} catch (ExecutionException e) {
			throw (Exception) e.getCause();
		}
	}

	/** 上下或左右两半两种灰度的 PNG 图像 */
	private static ByteString png(boolean vertical, int grey1, int grey2) throws Exception {
		BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(grey1, grey1, grey1));
		g.fillRect(0, 0, 32, 32);
		g.setColor(new Color(grey2, grey2, grey2));
		g.fillRect(vertical ? 16 : 0, vertical ? 0 : 16, 32, 32);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return ByteString.of(out.toByteArray());
	}

	@Test
	public void codesOfTwoPicturesCompare() throws Exception {
		ByteString png1 = png(true, 40, 100), png2 = png(false, 100, 40);
		List<CodeInfo> faces1 = call(cb -> client.detectAndGetCodeInfo(png1, 1, cb));
		List<CodeInfo> faces2 = call(cb -> client.detectAndGetCodeInfo(png2, 1, cb));
		assertEquals(1, faces1.size());
		assertEquals(32, (int) faces1.get(0).pos.width);
		assertEquals(64, faces1.get(0).code.size());
		assertNotEquals(faces1.get(0).code, faces2.get(0).code);

		ByteString code1 = faces1.get(0).code;
		List<Double> similarities = call(cb -> client.compareFeatures(code1, Arrays.asList(code1, faces2.get(0).code), cb));
		assertEquals(2, similarities.size());
		assertEquals(1.0, similarities.get(0), 1e-9);
		assertTrue(similarities.get(1) < 0.99);
	}

	@Test(expected = ImageErrorException.class)
	public void notAnImage() throws Exception {
		FaceApiClientTest.<List<CodeInfo>>call(cb -> client.detectAndGetCodeInfo(ByteString.encodeUtf8("not an image"), 1, cb));
	}

	@Test(expected = NotFaceDetectedException.class)
	public void flatPictureHasNoFace() throws Exception {
		ByteString flat = png(true, 80, 80);
		FaceApiClientTest.<List<CodeInfo>>call(cb -> client.detectAndGetCodeInfo(flat, 1, cb));
	}
}
