package net.obvaria.sdk.fse;

/**
 * 特征码搜索引擎(本地接口)
 */
public interface FeatureSe {
	/**
	 * 从特征码仓库中查找满足条件的特征码
	 * @param code 需要进行搜索的特征码
	 * @param sim 返回值中特征码相似度最小限制值(含)
	 * @param rows 返回值对象的最大数量
	 * @param imgMD5Set 限定搜索结果所在的图片md5集合,为{@code null}不限定
	 * @param group 特征码所在的分组编号
	 */
	CodeBean[] searchCode(byte[] code, double sim, int rows, String[] imgMD5Set, int group);

	/**
	 * 添加特征码
	 * @param featureId 此特征码的唯一标识
	 * @param feature 特征码
	 * @param imgMD5 此特征码源图片的MD5
	 * @param group 特征码所在的分组编号
	 */
	boolean addFeature(byte[] featureId, byte[] feature, String imgMD5, int group);

	/** 清空特征码仓库中的所有特征码 */
	void clearAll();
}
