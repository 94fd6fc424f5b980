package net.sylaren.sdk;

/**
 * 人脸捕获常量
 * @see CaptureFeatures
 */
public interface CaptureConstants {
}
