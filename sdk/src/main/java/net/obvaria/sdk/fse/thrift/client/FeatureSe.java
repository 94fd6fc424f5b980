package net.obvaria.sdk.fse.thrift.client;

import com.microsoft.thrifty.service.ServiceMethodCallback;

import java.util.List;

import okio.ByteString;

/**
 * 远程接口
 */
public interface FeatureSe {
  
  
  
  /**
   * 添加特征码
   *
   * @param featureId null:否,此特征码的唯一标识(通常由人脸ID生成)(原类型:byte[])
   * @param feature null:否,特征码(原类型:byte[])
   * @param imgMD5 null:是,此特征码源图片的MD5(不可用时参数传入{@code null})(原类型:String)
   * @param group 特征码所在的分组编号(原类型:int)
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#addFeature((byte[]),(byte[]),(String), int)
   */
  void addFeatureToFse(ByteString featureId, ByteString feature, String imgMD5,
      Integer group, ServiceMethodCallback<Boolean> callback);

  /**
   * 添加特征码
   *
   * @param featureId null:否,此特征码的唯一标识(通常由人脸ID生成)(原类型:byte[])
   * @param feature null:否,特征码(原类型:byte[])
   * @param appid 私有数字标识(原类型:long)
   * @param group 特征码所在的分组编号(原类型:int)
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#addFeature((byte[]),(byte[]), long, int)
   */
  void addFeatureToFseWithAppId(ByteString featureId, ByteString feature, Long appid, Integer group,
      ServiceMethodCallback<Boolean> callback);

  /**
   * 清空特征码仓库中的所有特征码
   *
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#clearAll()
   */
  void clearAllOfFse(ServiceMethodCallback<Void> callback);

  /**
   * 从特征码仓库中查找指定的特征码
   *
   * @param featureId null:否,特征码唯一标识(原类型:byte[])
   * @return (原类型:CodeBean):
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#getFeature((byte[]))
   */
  void getFeatureFromFse(ByteString featureId, ServiceMethodCallback<CodeBean> callback);

  /**
   * 从特征码仓库中查找指定的特征码
   *
   * @param featureId null:否,特征码唯一标识(原类型:String)
   * @return (原类型:CodeBean):
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#getFeatureByHex((String))
   */
  void getFeatureByHexFromFse(String featureId, ServiceMethodCallback<CodeBean> callback);

  /**
   * 从特征码仓库中删除指定特征码
   *
   * @param featureId null:否,特征码唯一标识(原类型:byte[])
   * @return (原类型:boolean):
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#removeFeature((byte[]))
   */
  void removeFeatureFromFse(ByteString featureId, ServiceMethodCallback<Boolean> callback);

  /**
   * 从特征码仓库中删除指定特征码
   *
   * @param featureId null:否,特征码唯一标识(原类型:String)
   * @return (原类型:boolean):
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#removeFeatureByHex((String))
   */
  void removeFeatureByHexFromFse(String featureId, ServiceMethodCallback<Boolean> callback);

  /**
   * 从特征码仓库中查找满足条件的特征码
   *
   * @param code null:否,需要进行搜索的特征码(原类型:byte[])
   * @param sim 返回值中特征码相似度最小限制值(含)(原类型:double)
   * @param rows 返回值对象的最大数量
   * @param imgMD5Set null:否,限定搜索结果所在的图片见md5集合(原类型:String[])
   * @param group 特征码所在的分组编号(原类型:int)
   * @return (原类型:CodeBean[]):
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#searchCode((byte[]),double,int,(String[]), int)
   */
  void searchCodeFromFse(ByteString code, Double sim, Integer rows, List<String> imgMD5Set,
      Integer group, ServiceMethodCallback<List<CodeBean>> callback);

  /**
   * 返回仓库中特征码数量
   *
   * @return (原类型:int):
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#size()
   */
  void sizeOfFse(ServiceMethodCallback<Integer> callback);

  /**
   * 更新指定特征码所在分组信息
   *
   * @param featureId 要更新所在分组信息的特征码(原类型:byte[])
   * @param group 特征码所在的分组编号(原类型:int)
   * @return (原类型:boolean):
   * @throws ServiceRuntimeException 如果远程调用过程出错(原类型:any):
   * 
   * @see net.obvaria.sdk.fse.FeatureSe#updateGroup((byte[]), int)
   */
  void updateGroup(ByteString featureId, Integer group, ServiceMethodCallback<Boolean> callback);
}
