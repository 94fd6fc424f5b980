/*
 * Plugs the CASSDK engine into the FaceCapturer framework by reporting the product id "CASSDK" and
 * handing out the object returned by FaceApiCasWrapper.getInstance.
 */
package net.obvaria.cassdk;

import net.obvaria.sdk.BaseFaceApiLocal;
import net.sylaren.sdk.FaceCapturer;

/**
 * 基于CASSDK引擎({@link FaceApiCasWrapper})的人脸捕获实现,
 * 通过 META-INF/services/net.sylaren.sdk.FaceCaptureHandler 由{@link java.util.ServiceLoader}加载
 */
public class FaceCapturerCassdk extends FaceCapturer {
	public static final String PRODUCT_ID = "CASSDK";

	public FaceCapturerCassdk() {
		super();
	}

	@Override
	public String getProductID() {
		return PRODUCT_ID;
	}

	@Override
	protected BaseFaceApiLocal getFaceapi() {
		return FaceApiCasWrapper.getInstance();
	}
}
