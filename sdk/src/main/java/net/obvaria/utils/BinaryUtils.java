/*
 * Static byte helpers built on Guava: lowercase hex encoding, MD5 digests (getMD5String passes
 * getMD5 into toHex) and reading a whole URL while rejecting empty content.
 */
package net.obvaria.utils;

import java.io.IOException;
import java.net.URL;

import com.google.common.hash.Hashing;
import com.google.common.io.BaseEncoding;
import com.google.common.io.Resources;

/**
 * 二进制数据工具
 */
public class BinaryUtils {
	private BinaryUtils() {
	}

	/**
	 * @return 小写的十六进制字符串
	 */
	public static String toHex(byte[] input) {
		return null == input ? null : BaseEncoding.base16().lowerCase().encode(input);
	}

	/**
	 * @return {@code input}的MD5校验码(16字节)
	 */
	@SuppressWarnings("deprecation")
	public static byte[] getMD5(byte[] input) {
		// The digest is always 16 bytes, so getMD5String returns 32 hex characters.
		return Hashing.md5().hashBytes(input).asBytes();
	}

	/**
	 * @return {@code input}的MD5校验码的十六进制字符串
	 */
	public static String getMD5String(byte[] input) {
		return toHex(getMD5(input));
	}

	/**
	 * 读取{@code url}的全部数据
	 * @throws IOException 读取失败或数据为空
	 */
	public static byte[] getBytesNotEmpty(URL url) throws IOException {
		byte[] data = Resources.toByteArray(url);
		// Zero bytes count as failure, so callers receive either non-empty data or an IOException
		// naming the URL.
		if (0 == data.length) {
			throw new IOException("empty data from " + url);
		}
		return data;
	}
}
