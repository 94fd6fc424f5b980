/*
 * Stand-in: replaces the FeatureSe feature search engine service (a server that can't be had here).
 * A small working in-memory feature store answering every FeatureSeClient call over thrift.
 */
package net.obvaria.stubs.services;

import com.microsoft.thrifty.TType;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.obvaria.sdk.fse.thrift.client.CodeBean;
import net.obvaria.sdk.fse.thrift.client.ServiceRuntimeException;

import okio.ByteString;

/**
 * FeatureSe 服务替身: 特征码按 id(十六进制)保存在内存中
 */
public class FeatureSeStubServer extends ThriftStubServer {
	private final Map<String, CodeBean> features = new HashMap<>();

	public FeatureSeStubServer(ServerSocket serverSocket) {
		super(serverSocket);
	}

	@Override
	protected synchronized FieldWriter call(String method, Map<Integer, Object> args) {
		switch (method) {
		case "addFeatureToFse":
		case "addFeatureToFseWithAppId": {
			ByteString id = (ByteString) args.get(1);
			ByteString code = (ByteString) args.get(2);
			if (id == null || code == null) {
				return serviceError("featureId or feature is null");
			}
			// imgMD5 (string), or the appid (i64) of the appid form, kept in its place
			Object imgMD5 = args.get(3);
			String md5 = imgMD5 instanceof ByteString ? ((ByteString) imgMD5).utf8() : imgMD5 == null ? null : imgMD5.toString();
			features.put(id.hex(), new CodeBean.Builder().id(id).code(code).imgMD5(md5)
					.group((Integer) args.get(4)).similarity(0.0).build());
			return bool(true);
		}
		case "getFeatureFromFse":
		case "getFeatureByHexFromFse":
		case "removeFeatureFromFse":
		case "removeFeatureByHexFromFse": {
			String key = key(method, args.get(1));
			if (key == null) {
				return serviceError("featureId is null");
			}
			if (method.startsWith("remove")) {
				return bool(features.remove(key) != null);
			}
			CodeBean bean = features.get(key);
			return bean == null ? NO_RESULT : field(0, TType.STRUCT, p -> CodeBean.ADAPTER.write(p, bean));
		}
		case "updateGroup": {
			ByteString id = (ByteString) args.get(1);
			if (id == null) {
				return serviceError("featureId is null");
			}
			CodeBean bean = features.get(id.hex());
			if (bean != null) {
				features.put(id.hex(), new CodeBean.Builder(bean).group((Integer) args.get(2)).build());
			}
			return bool(bean != null);
		}
		case "searchCodeFromFse":
			return search(args);
		case "sizeOfFse":
			return field(0, TType.I32, p -> p.writeI32(features.size()));
		case "clearAllOfFse":
			features.clear();
			return NO_RESULT;
		default:
			return null;
		}
	}

	/** 同组中相似度不低于 sim 的特征码(限定 imgMD5Set 时只取其中的),相似度降序,最多 rows 个 */
	private FieldWriter search(Map<Integer, Object> args) {
		ByteString code = (ByteString) args.get(1);
		if (code == null) {
			return serviceError("code is null");
		}
		double sim = (Double) args.get(2);
		int rows = (Integer) args.get(3);
		List<String> imgMD5Set = null;
		if (args.get(4) != null) {
			imgMD5Set = new ArrayList<>();
			for (Object md5 : (List<?>) args.get(4)) {
				imgMD5Set.add(((ByteString) md5).utf8());
			}
		}
		int group = (Integer) args.get(5);
		List<CodeBean> found = new ArrayList<>();
		for (CodeBean bean : features.values()) {
			if (bean.group != group || (imgMD5Set != null && !imgMD5Set.contains(bean.imgMD5))) {
				continue;
			}
			double similarity = cosine(code.toByteArray(), bean.code.toByteArray());
			if (similarity >= sim) {
				found.add(new CodeBean.Builder(bean).similarity(similarity).build());
			}
		}
		found.sort(Comparator.comparingDouble((CodeBean bean) -> bean.similarity).reversed());
		List<CodeBean> result = found.subList(0, Math.min(rows, found.size()));
		return field(0, TType.LIST, p -> {
			p.writeListBegin(TType.STRUCT, result.size());
			for (CodeBean bean : result) {
				CodeBean.ADAPTER.write(p, bean);
			}
			p.writeListEnd();
		});
	}

	/** 按 id(binary)或十六进制 id(string)取键 */
	private static String key(String method, Object featureId) {
		if (featureId == null) {
			return null;
		}
		ByteString id = (ByteString) featureId;
		return method.contains("ByHex") ? id.utf8().toLowerCase() : id.hex();
	}

	private static FieldWriter bool(boolean value) {
		return field(0, TType.BOOL, p -> p.writeBool(value));
	}

	private static FieldWriter serviceError(String message) {
		ServiceRuntimeException e = new ServiceRuntimeException.Builder().message(message)
				.serviceStackTraceMessage(IllegalArgumentException.class.getName() + ": " + message).build();
		return field(1, TType.STRUCT, p -> ServiceRuntimeException.ADAPTER.write(p, e));
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		System.out.println("FeatureSe stand-in listening on port " + port);
		new FeatureSeStubServer(new ServerSocket(port)).serve();
	}
}
