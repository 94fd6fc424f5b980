package net.obvaria.cassdk.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;
import com.sun.jna.Pointer;

import java.nio.ByteBuffer;

public interface FSFaceSDKLibrary extends Library {

    static final String JNA_LIBRARY_NAME = "FSFaceSDK";
    static final NativeLibrary JNA_NATIVE_LIB = NativeLibrary.getInstance(JNA_LIBRARY_NAME);

    public final FSFaceSDKLibrary INSTANCE = (FSFaceSDKLibrary) Native.loadLibrary(JNA_LIBRARY_NAME ,FSFaceSDKLibrary.class);
    public int FSRegist(ByteBuffer key);

    public int FSInit(int customMemory, ByteBuffer dataPath);

    public int FSSize();

    public int FSDetectFace(short channel, ByteBuffer image, int w, int h, int line, THFI_FacePos[] faceArray, int symbol, int option);

    /**
     * 人脸检测
     * @param channel   图像格式（注：GRAY8）
     * @param image     输入图像数据
     * @param w         图像宽度
     * @param h         图像高度
     * @param line      图像的跨距(=得到图像宽度*每像素字节数，如24bit位图 = 3*w)
     *                  申请的大小必须不小于图像宽度* 每像素所占的字节数，单位：byte
     * @param faceArray 输出THFI_FacePos结构体数组
     * @param symbol    人脸符号
     * @param option    检测人脸设置
     * @return          0:成功 ，-1：失败
     * */
    public int FSDetectFace(short channel, Pointer image, int w, int h, int line, THFI_FacePos[] faceArray, int symbol, int option);

    public int FSExtract(short channel, ByteBuffer image, int w, int h, int line,THFI_FacePos facePos, ByteBuffer feat);

    public int FSExtract_M(short channel, ByteBuffer image, int w, int h, int line,THFI_FacePos[] faceArray, ByteBuffer feat,int faceCount);

    /**
     * @param channel      图像格式（注：BGR24）
     * @param image        输入图像数据
     * @param w            图像宽度
     * @param h            图像高度
     * @param line         图像的跨距(=得到图像宽度*每像素字节数，如24bit位图 = 3*w)
     *                     申请的大小必须不小于图像宽度* 每像素所占的字节数，单位：byte
     * @param faceArray    需要提取特征的人脸信息
     * @param faceFeatures 存放特征的内存，大小为单个特征长度 * 人脸个数，单位：byte
     * @param faceCount    需要提取的人脸个数
     */
    public int FSExtract_M(short channel, Pointer image, int w, int h, int line, THFI_FacePos[] faceArray, Pointer faceFeatures, int faceCount);

    public float FSCompare(ByteBuffer feature1, ByteBuffer feature2);



    public void FSRelease();
}
