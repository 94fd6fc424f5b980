package net.obvaria.utils;

/**
 * 人脸识别工具
 */
public class FaceUtilitsX {
	/**
	 * 系统属性名:为{@code true}时表示代码运行在构建工具中而不是应用程序中
	 */
	public static final String BUILDING_PROPERTY = "net.obvaria.building";

	private FaceUtilitsX() {
	}

	/**
	 * @return 代码是否运行在构建工具中(系统属性{@value #BUILDING_PROPERTY}为{@code true}),默认{@code false}
	 */
	public static boolean isBuilding() {
		return Boolean.getBoolean(BUILDING_PROPERTY);
	}
}
