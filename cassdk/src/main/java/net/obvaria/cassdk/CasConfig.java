/*
 * Reads engine settings by name, with a JVM system property taking precedence over an environment
 * variable, and converts them to typed values with defaults. All state lives in system properties
 * or the environment. setChannelNumIfAbsent writes a system property that getFeatureChannelNum
 * later reads, so it must run first to have any effect.
 */
package net.obvaria.cassdk;

import java.util.ArrayList;
import java.util.List;

/**
 * CASSDK引擎配置,先读Java系统属性,没有定义时读环境变量(属性名大写,'.'换为'_',如 cassdk.home 对应 CASSDK_HOME)<br>
 * 注意:{@link Version}的构造方法调用本类,所以本类的静态成员不能引用{@link Version}
 */
public class CasConfig {
	/** CASSDK安装路径(其下 bin 文件夹保存动态库及模型文件) */
	public static final String CASSDK_HOME = "cassdk.home";
	/** 授权码 */
	public static final String LICENSE = "cassdk.license";
	/** CASSDK版本号,如 8.0.0 */
	public static final String VERSION = "cassdk.version";
	/** 为true时使用GPU */
	public static final String GPU = "cassdk.gpu";
	/** GPU设备ID */
	public static final String DEVICE_ID = "cassdk.device.id";
	/** 通道数 */
	public static final String CHANNEL_NUM = "cassdk.channel.num";

	private CasConfig() {
	}

	/**
	 * 返回配置值,先读系统属性,再读环境变量,都没有时返回{@code null}
	 */
	public static String getProperty(String name) {
		String value = System.getProperty(name);
		// For example, cassdk.device.id falls back to CASSDK_DEVICE_ID; the result is null when
		// neither is set.
		return null == value ? System.getenv(name.toUpperCase().replace('.', '_')) : value;
	}

	private static String getProperty(String name, String defaultValue) {
		String value = getProperty(name);
		return null == value ? defaultValue : value;
	}

	public static String getCassdkHome() {
		return getProperty(CASSDK_HOME);
	}

	/**
	 * @return 授权码,没有定义时为{@code null}
	 */
	public static String getLicenseCode() {
		return getProperty(LICENSE);
	}

	/**
	 * @return CASSDK版本,没有定义时为最新版本
	 */
	public static Version getVersion() {
		String version = getProperty(VERSION);
		if (null == version) {
			// 最后定义的版本最新
			Version[] values = Version.values();
			return values[values.length - 1];
		}
		return Version.cast(version);
	}

	public static boolean isGpuMode() {
		// parseBoolean is true only for "true" in any letter case, so an absent or other value
		// returns false.
		return Boolean.parseBoolean(getProperty(GPU));
	}

	public static int getDeviceID() {
		// Defaults to 0; a value that is set but not numeric throws NumberFormatException.
		return Integer.parseInt(getProperty(DEVICE_ID, "0"));
	}

	/**
	 * 没有定义通道数时设置为{@code channelNum}
	 */
	public static void setChannelNumIfAbsent(int channelNum) {
		// Checks both sources, so an environment variable also counts as defined and is not
		// overridden.
		if (null == getProperty(CHANNEL_NUM)) {
			System.setProperty(CHANNEL_NUM, Integer.toString(channelNum));
		}
	}

	public static int getFeatureChannelNum() {
		// Defaults to 1 when neither source defines it.
		return Integer.parseInt(getProperty(CHANNEL_NUM, "1"));
	}

	/**
	 * 将逗号分隔的字符串拆分为列表(去掉空白及空元素)
	 * @return {@code input}为{@code null}时返回{@code null}
	 */
	public static List<String> getExplodedStringAsList(String input) {
		if (null == input) {
			return null;
		}
		ArrayList<String> list = new ArrayList<>();
		// For example, " a, ,b," gives [a, b], and an empty input gives an empty list.
		for (String element : input.split(",")) {
			element = element.trim();
			if (!element.isEmpty()) {
				list.add(element);
			}
		}
		return list;
	}
}
