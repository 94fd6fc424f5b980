/*
 * Checked exception raised when image bytes cannot be decoded, carrying either a message or the
 * underlying cause.
 */
package net.obvaria.image;

/**
 * 图像数据错误(无法解码或格式不支持)
 */
public class ImageErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public ImageErrorException(String message) {
		super(message);
	}

	public ImageErrorException(Throwable cause) {
		super(cause);
	}
}
