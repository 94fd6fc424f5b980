/*
 * Face code extended with a liveness status and score; the constructor copies every value of an
 * existing CodeInfo through its getters, so code must not be null.
 */
package net.sylaren.live;

import net.obvaria.sdk.CodeInfo;

/**
 * 带活体检测结果的{@link CodeInfo}
 */
public class LiveCodeInfo extends CodeInfo {
	private final LiveStatus liveStatus;
	private final double score;

	public LiveCodeInfo(CodeInfo code, LiveStatus liveStatus, double score) {
		super(code.getCode(), code.getPos(), code.getEi(), code.getMouth(), code.getNose(), code.getAngle(),
				code.getFacialData());
		this.liveStatus = liveStatus;
		this.score = score;
	}

	public LiveStatus getLiveStatus() {
		return liveStatus;
	}

	public double getScore() {
		return score;
	}
}
