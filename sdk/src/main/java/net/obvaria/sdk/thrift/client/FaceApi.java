package net.obvaria.sdk.thrift.client;

/**
 * FaceApi 服务接口(由{@link FaceApiClient}实现)
 */
public interface FaceApi {
}
