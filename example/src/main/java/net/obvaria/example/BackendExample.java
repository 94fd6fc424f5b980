/*
 * Runs a console walkthrough against three backends in sequence: a FeatureSe search service, a
 * remote FaceApi service, and the local CASSDK engine. Every async call is blocked on with get(),
 * so the steps run strictly one after another. A failure in the first two parts propagates out of
 * main, while the CASSDK step catches its own failure and prints it.
 */
package net.obvaria.example;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import com.gitee.l0km.xthrift.thrifty.ClientFactory;
import com.google.common.net.HostAndPort;
import com.microsoft.thrifty.service.AsyncClientBase;
import com.microsoft.thrifty.service.ServiceMethodCallback;

import net.obvaria.cassdk.FaceApiCasWrapper;
import net.obvaria.sdk.fse.CodeBean;
import net.obvaria.sdk.fse.thrift.FeatureSeThriftClientAsync;
import net.obvaria.sdk.thrift.client.CodeInfo;
import net.obvaria.sdk.thrift.client.FaceApiClient;
import okio.ByteString;

/**
 * 示例: FeatureSe 特征码搜索, FaceApi 远程人脸比对, CASSDK 本地引擎(授权)
 * <pre>
 * BackendExample picture1 picture2 [featureSe host:port] [faceApi host:port]
 * </pre>
 */
public class BackendExample {
	/** 把 thrifty 回调转为 {@link CompletableFuture} */
	static class Result<T> extends CompletableFuture<T> implements ServiceMethodCallback<T> {
		/**
		 * Result serves both as the thrifty callback and as the future the caller blocks on;
		 * whichever callback fires settles it.
		 */
		@Override
		public void onSuccess(T result) {
			complete(result);
		}
		@Override
		public void onError(Throwable error) {
			completeExceptionally(error);
		}
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 2) {
			System.out.println("usage: BackendExample picture1 picture2 [featureSe host:port] [faceApi host:port]");
			return;
		}
		// Missing addresses default to local ports 26411 and 26412.
		HostAndPort fseAddress = HostAndPort.fromString(args.length > 2 ? args[2] : "127.0.0.1:26411");
		HostAndPort faceApiAddress = HostAndPort.fromString(args.length > 3 ? args[3] : "127.0.0.1:26412");

		System.out.println("== FeatureSe " + fseAddress);
		FeatureSeThriftClientAsync fse = new FeatureSeThriftClientAsync(fseAddress);
		// The store is emptied first, so the search and size output reflect only the four features
		// added below.
		fse.clearAll().get();
		byte[][] features = { { 1, 2, 3, 4 }, { 1, 2, 3, 5 }, { 4, 3, 2, 1 }, { -1, 2, -3, 4 } };
		for (int i = 0; i < features.length; ++i) {
			// Each feature gets id {i}, image tag "img"+i and group 0.
			fse.addFeature(new byte[] { (byte) i }, features[i], "img" + i, 0).get();
		}
		// Searches for features[0] itself with similarity at least 0.5, at most 10 rows, no image
		// filter and group 0.
		for (CodeBean bean : fse.searchCode(features[0], 0.5, 10, null, 0).get()) {
			System.out.printf("hit id=%s imgMD5=%s similarity=%.4f%n", Arrays.toString(bean.id), bean.imgMD5, bean.similarity);
		}
		System.out.println("size: " + fse.size().get());
		System.out.println("remove id=[1]: " + fse.removeFeature(new byte[] { 1 }).get());
		System.out.println("size: " + fse.size().get());

		System.out.println("== FaceApi " + faceApiAddress);
		FaceApiClient faceApi = ClientFactory.builder().setHostAndPort(faceApiAddress)
				.applyInstance(FaceApiClient.class, new AsyncClientBase.Listener() {
					@Override
					public void onTransportClosed() {
					}
					@Override
					public void onError(Throwable error) {
						System.out.println("transport error: " + error);
					}
				});
		try {
			ByteString[] codes = new ByteString[2];
			for (int i = 0; i < 2; ++i) {
				Result<List<CodeInfo>> faces = new Result<>();
				// Asks for at most one face per picture; get(0) throws if the service returns an
				// empty list.
				faceApi.detectAndGetCodeInfo(ByteString.of(Files.readAllBytes(Paths.get(args[i]))), 1, faces);
				codes[i] = faces.get().get(0).code;
				System.out.println(args[i] + ": " + faces.get().get(0).pos);
			}
			Result<List<Double>> similarities = new Result<>();
			// Compares the first code with both codes, so the first similarity in the result is a
			// self-comparison.
			faceApi.compareFeatures(codes[0], Arrays.asList(codes), similarities);
			System.out.println("similarities of " + args[0] + " to both: " + similarities.get());
		} finally {
			faceApi.close();
		}

		System.out.println("== CASSDK local engine");
		try {
			// A startup failure arrives as an Error, which is why Throwable is caught.
			FaceApiCasWrapper.getInstance();
			System.out.println("CASSDK initialized");
		} catch (Throwable e) {
			// 未配置授权码: 消息中是本机的 poll code; 配置了授权码: 原因是授权验证失败
			System.out.println("CASSDK refused: " + (null != e.getMessage() ? e.getMessage() : e.getCause()));
		}
	}
}
