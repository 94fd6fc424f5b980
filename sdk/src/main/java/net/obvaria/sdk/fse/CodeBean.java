package net.obvaria.sdk.fse;

/**
 * 特征码搜索结果(本地对象),
 * 与{@link net.obvaria.sdk.fse.thrift.client.CodeBean}字段同名
 */
public class CodeBean {
	/** 特征码唯一标识 */
	public byte[] id;
	/** 特征码 */
	public byte[] code;
	/** 特征码源图片的MD5 */
	public String imgMD5;
	/** 相似度 */
	public double similarity;
	/** 特征码所在的分组编号 */
	public int group;
}
