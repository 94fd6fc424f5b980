/*
 * Stand-in: replaces the FaceApi face recognition service (a face engine that can't be had here).
 * A plain stand-in over thrift for detectFace, detectAndGetCodeInfo, compareCode, compareFeatures and isLocal:
 * a picture of one flat colour holds no face, any other holds one face spanning the picture,
 * whose code is its 8x8 grey thumbnail.
 */
package net.obvaria.stubs.services;

import com.microsoft.thrifty.TType;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.obvaria.sdk.thrift.client.CodeInfo;
import net.obvaria.sdk.thrift.client.FRect;
import net.obvaria.sdk.thrift.client.ImageErrorException;
import net.obvaria.sdk.thrift.client.NotFaceDetectedException;

import okio.ByteString;

/**
 * FaceApi 服务替身
 */
public class FaceApiStubServer extends ThriftStubServer {
	public FaceApiStubServer(ServerSocket serverSocket) {
		super(serverSocket);
	}

	@Override
	protected FieldWriter call(String method, Map<Integer, Object> args) {
		switch (method) {
		case "detectFace":
		case "detectAndGetCodeInfo": {
			BufferedImage image = decode((ByteString) args.get(1));
			if (image == null) {
				ImageErrorException e = new ImageErrorException.Builder().message("not an image").build();
				return field(1, TType.STRUCT, p -> ImageErrorException.ADAPTER.write(p, e));
			}
			List<CodeInfo> faces = detect(image);
			if (faces.isEmpty() && method.equals("detectAndGetCodeInfo")) {
				NotFaceDetectedException e = new NotFaceDetectedException.Builder().message("no face detected").build();
				return field(2, TType.STRUCT, p -> NotFaceDetectedException.ADAPTER.write(p, e));
			}
			return field(0, TType.LIST, p -> {
				p.writeListBegin(TType.STRUCT, faces.size());
				for (CodeInfo face : faces) {
					CodeInfo.ADAPTER.write(p, face);
				}
				p.writeListEnd();
			});
		}
		case "compareCode": {
			double similarity = cosine(((ByteString) args.get(1)).toByteArray(), ((ByteString) args.get(2)).toByteArray());
			return field(0, TType.DOUBLE, p -> p.writeDouble(similarity));
		}
		case "compareFeatures": {
			byte[] code1 = ((ByteString) args.get(1)).toByteArray();
			List<?> codes = (List<?>) args.get(2);
			return field(0, TType.LIST, p -> {
				p.writeListBegin(TType.DOUBLE, codes.size());
				for (Object code : codes) {
					p.writeDouble(cosine(code1, ((ByteString) code).toByteArray()));
				}
				p.writeListEnd();
			});
		}
		case "isLocal":
			return field(0, TType.BOOL, p -> p.writeBool(false));
		default:
			return null;
		}
	}

	/** @return 图像,不是图像时返回{@code null} */
	private static BufferedImage decode(ByteString imgData) {
		try {
			return ImageIO.read(new ByteArrayInputStream(imgData.toByteArray()));
		} catch (IOException e) {
			return null;
		}
	}

	/** 单一颜色的图像没有人脸,否则整幅图像是一张脸,特征码为 8x8 灰度缩略图 */
	private static List<CodeInfo> detect(BufferedImage image) {
		int width = image.getWidth(), height = image.getHeight();
		int[] rgb = image.getRGB(0, 0, width, height, null, 0, width);
		// Here any picture that is not one flat colour counts as a single face covering the whole
		// picture, while a real face engine finds faces only where a face is actually shown.
		boolean flat = true;
		for (int pixel : rgb) {
			flat &= pixel == rgb[0];
		}
		if (flat) {
			return Collections.emptyList();
		}
		BufferedImage thumbnail = new BufferedImage(8, 8, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = thumbnail.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(image, 0, 0, 8, 8, null);
		g.dispose();
		return Collections.singletonList(new CodeInfo.Builder()
				.pos(new FRect.Builder().left(0).top(0).width(width).height(height).build())
				.rotate(0)
				.code(ByteString.of(((DataBufferByte) thumbnail.getRaster().getDataBuffer()).getData()))
				.build());
	}

	public static void main(String[] args) throws IOException {
		int port = Integer.parseInt(args[0]);
		System.out.println("FaceApi stand-in listening on port " + port);
		new FaceApiStubServer(new ServerSocket(port)).serve();
	}
}
