/*
 * Capture callback that writes every event to CAPTURER_LOGGER: counts for detections, features and
 * live faces, matched users with their similarities, liveness statuses, and the class and message
 * of each error. A stack trace follows an error only when the trace flag given at construction is
 * true.
 */
package net.sylaren.sdk;

import static net.sylaren.sdk.FaceCaptureLog.CAPTURER_LOGGER;

import java.util.Arrays;

import net.obvaria.sdk.CodeInfo;
import net.sylaren.live.LiveCodeInfo;
import net.sylaren.live.LiveStatus;
import net.sylaren.sdk.UserInfoManagement.User;

/**
 * {@link FaceCaptureCallback}实现,将每个事件输出到日志
 */
public class FaceCaptureLogCallback implements FaceCaptureCallback {
	/**
	 * Passed to logTrace for every error event; true adds the stack trace after the one-line
	 * message.
	 */
	private final boolean trace;

	/**
	 * @param trace 为{@code true}时输出异常堆栈
	 */
	public FaceCaptureLogCallback(boolean trace) {
		this.trace = trace;
	}

	private void logError(String event, Throwable e) {
		// e must not be null, because its class name is read before logTrace, and only logTrace
		// tolerates null.
		CAPTURER_LOGGER.log("{} {}:{}", event, e.getClass().getName(), e.getMessage());
		CAPTURER_LOGGER.logTrace(trace, e);
	}

	@Override
	public CodeInfo[] onFaceDetected(CaptureContext context, CodeInfo[] codes) {
		// codes must not be null; the same array is returned unchanged, so this callback keeps
		// every detected face.
		CAPTURER_LOGGER.log("onFaceDetected {} faces", codes.length);
		return codes;
	}

	@Override
	public void onNotFaceDetectedException(CaptureContext context) {
		CAPTURER_LOGGER.log("onNotFaceDetectedException");
	}

	@Override
	public void onFaceFeature(CaptureContext context, CodeInfo[] codes) {
		CAPTURER_LOGGER.log("onFaceFeature {} faces", codes.length);
	}

	@Override
	public void onFeatureError(CaptureContext context, CodeInfo[] codes, Throwable e) {
		logError("onFeatureError", e);
	}

	@Override
	public void onRecongizeOne(CaptureContext context, CodeInfo code, User user, double similarity) {
		CAPTURER_LOGGER.log("onRecongizeOne {} similarity {}", user, similarity);
	}

	@Override
	public void onRecongizeN(CaptureContext context, CodeInfo[] codes, User[] users, double[] similarities) {
		// Arrays.toString prints each User through its toString and turns a null array into null.
		CAPTURER_LOGGER.log("onRecongizeN {} similarities {}", Arrays.toString(users), Arrays.toString(similarities));
	}

	@Override
	public void onRecongizeError(CaptureContext context, CodeInfo[] codes, Throwable e) {
		logError("onRecongizeError", e);
	}

	@Override
	public void onLiveFaces(CaptureContext context, LiveCodeInfo[] codes) {
		CAPTURER_LOGGER.log("onLiveFaces {} faces", codes.length);
	}

	@Override
	public void onLiveFaceError(CaptureContext context, LiveStatus status) {
		// This overload logs a liveness status, while the Throwable overload below goes through
		// logError.
		CAPTURER_LOGGER.log("onLiveFaceError {}", status);
	}

	@Override
	public void onLiveFaceError(CaptureContext context, Throwable e) {
		logError("onLiveFaceError", e);
	}

	@Override
	public void onUndeclaredCaptureException(CaptureContext context, Throwable e) {
		logError("onUndeclaredCaptureException", e);
	}

	@Override
	public void onUndeclaredException(Throwable e) {
		logError("onUndeclaredException", e);
	}

	@Override
	public void onUserFaceRegistered(UserInfoManagement userInfoManagement) {
		// Logs the full user list each time a face is registered.
		CAPTURER_LOGGER.log("onUserFaceRegistered {}", userInfoManagement.getAllUsers());
	}

	@Override
	public void onCameraException(Throwable e) {
		logError("onCameraException", e);
	}
}
