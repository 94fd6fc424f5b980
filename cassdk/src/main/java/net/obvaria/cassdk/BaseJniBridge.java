/*
 * Holds static state shared by the native bridge: a logger named after JniBridge, the install path
 * read once from CasConfig at class load, a public feature size and two integer channel pools for
 * the subclass to fill, and fixed detection limits. copyModelToUserDir copies the model files
 * listed by the configured version from the install's bin folder into the working directory.
 */
package net.obvaria.cassdk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import net.obvaria.utils.ResourcePool;

/**
 * {@link JniBridge}的基类:日志,CASSDK路径,通道池及模型文件复制
 */
public class BaseJniBridge {
	protected static final Logger logger = Logger.getLogger(JniBridge.class.getName());
	/** CASSDK安装路径 */
	protected static final String CASSDK_HOME = CasConfig.getCassdkHome();
	/** 特征码长度(byte),由{@link JniBridge}初始化 */
	public static int FEATURE_SIZE;
	/** 人脸检测通道池 */
	protected static ResourcePool.IntResourcePool detectChannelPool;
	/** 特征提取通道池 */
	protected static ResourcePool.IntResourcePool featureChannelPool;
	/** 一次检测的最大人脸数 */
	protected static final int maxDetectFaceNum = 20;
	/** 人脸检测时图像缩小的采样大小 */
	protected static final int sampleSize = 640;

	protected BaseJniBridge() {
	}

	/**
	 * 将当前版本的模型文件从 CASSDK_HOME/bin 复制到工作目录(user.dir),已经存在的不复制
	 * @throws FileNotFoundException 源文件不存在
	 */
	protected static void copyModelToUserDir() throws IOException {
		// With no install path configured, CASSDK_HOME is null and File resolves bin relative to
		// the working directory.
		File bin = new File(CASSDK_HOME, "bin");
		File userDir = new File(System.getProperty("user.dir"));
		for (String name : CasConfig.getVersion().getModelFiles()) {
			File dest = new File(userDir, name);
			// An existing file is kept without any content check. A missing source stops the loop,
			// and files already copied stay in place.
			if (!dest.exists()) {
				File src = new File(bin, name);
				if (!src.isFile()) {
					throw new FileNotFoundException("NOT FOUND model file " + src);
				}
				Files.copy(src.toPath(), dest.toPath());
				logger.info(String.format("copy %s to %s", src, dest));
			}
		}
	}
}
