/*
 * Stand-in base: the small thrift server shared by the FeatureSe and FaceApi stand-ins
 * (FeatureSeStubServer, FaceApiStubServer), which replace the real services no one can have here.
 * Framed transport + binary protocol, a thread per connection, like the clients in sdk expect.
 */
package net.obvaria.stubs.services;

import com.microsoft.thrifty.TType;
import com.microsoft.thrifty.protocol.BinaryProtocol;
import com.microsoft.thrifty.protocol.FieldMetadata;
import com.microsoft.thrifty.protocol.ListMetadata;
import com.microsoft.thrifty.protocol.MessageMetadata;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.service.TMessageType;
import com.microsoft.thrifty.transport.FramedTransport;
import com.microsoft.thrifty.transport.Transport;
import com.microsoft.thrifty.util.ProtocolUtil;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 极简 thrift 服务端: 读取请求参数(字段 id -> 值),按方法名分派,回写 REPLY
 */
public abstract class ThriftStubServer implements Closeable {
	/** 回写结果 struct 中的一个字段 */
	protected interface FieldWriter {
		void write(Protocol protocol) throws IOException;
	}

	/** 没有结果字段的回复(void 方法,或客户端当作 MISSING_RESULT 的"无结果") */
	protected static final FieldWriter NO_RESULT = protocol -> {};

	/** thrift application exception 的 UNKNOWN_METHOD 类型 */
	private static final int UNKNOWN_METHOD = 1;

	private final ServerSocket serverSocket;

	protected ThriftStubServer(ServerSocket serverSocket) {
		this.serverSocket = serverSocket;
	}

	/**
	 * 执行一个方法
	 * @param method 方法名
	 * @param args 参数: 字段 id -> 值 (string/binary 为 ByteString, list 为 List, struct 为 null)
	 * @return 结果字段(0 为返回值,1..N 为声明的异常),{@link #NO_RESULT},未知方法返回{@code null}
	 */
	protected abstract FieldWriter call(String method, Map<Integer, Object> args);

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** 在后台线程中接受连接 */
	public ThriftStubServer start() {
		Thread thread = new Thread(this::serve, getClass().getSimpleName());
		thread.setDaemon(true);
		thread.start();
		return this;
	}

	/** 接受连接,每个连接一个线程,直到{@link #close()} */
	public void serve() {
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				Thread thread = new Thread(() -> handle(socket));
				thread.setDaemon(true);
				thread.start();
			} catch (IOException e) {
				// closed
			}
		}
	}

	@Override
	public void close() throws IOException {
		serverSocket.close();
	}

	private void handle(Socket socket) {
		try {
			Protocol protocol = new BinaryProtocol(new FramedTransport(new SocketStreamTransport(socket)));
			while (true) {
				MessageMetadata message = protocol.readMessageBegin();
				Map<Integer, Object> args = readArgs(protocol);
				protocol.readMessageEnd();
				FieldWriter result = call(message.name, args);
				if (result == null) {
					protocol.writeMessageBegin(message.name, TMessageType.EXCEPTION, message.seqId);
					protocol.writeStructBegin("TApplicationException");
					protocol.writeFieldBegin("message", 1, TType.STRING);
					protocol.writeString("Unknown method '" + message.name + "'");
					protocol.writeFieldEnd();
					protocol.writeFieldBegin("type", 2, TType.I32);
					protocol.writeI32(UNKNOWN_METHOD);
					protocol.writeFieldEnd();
				} else {
					protocol.writeMessageBegin(message.name, TMessageType.REPLY, message.seqId);
					protocol.writeStructBegin("result");
					result.write(protocol);
				}
				protocol.writeFieldStop();
				protocol.writeStructEnd();
				protocol.writeMessageEnd();
				protocol.flush();
			}
		} catch (IOException e) {
			// connection closed by the client
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}

	private static Map<Integer, Object> readArgs(Protocol protocol) throws IOException {
		Map<Integer, Object> args = new HashMap<>();
		protocol.readStructBegin();
		while (true) {
			FieldMetadata field = protocol.readFieldBegin();
			if (field.typeId == TType.STOP) {
				break;
			}
			args.put((int) field.fieldId, readValue(protocol, field.typeId));
			protocol.readFieldEnd();
		}
		protocol.readStructEnd();
		return args;
	}

	/**
	 * Decodes only string/binary (as ByteString), i32, i64, double and lists of these; bool, byte,
	 * i16, struct, map and set values are skipped and stored as null, whereas a thrift processor
	 * generated for a service decodes each argument into its declared type.
	 */
	private static Object readValue(Protocol protocol, byte typeId) throws IOException {
		switch (typeId) {
		case TType.STRING:
			return protocol.readBinary();
		case TType.I32:
			return protocol.readI32();
		case TType.I64:
			return protocol.readI64();
		case TType.DOUBLE:
			return protocol.readDouble();
		case TType.LIST: {
			ListMetadata metadata = protocol.readListBegin();
			List<Object> list = new ArrayList<>(metadata.size);
			for (int i = 0; i < metadata.size; ++i) {
				list.add(readValue(protocol, metadata.elementTypeId));
			}
			protocol.readListEnd();
			return list;
		}
		default:
			ProtocolUtil.skip(protocol, typeId);
			return null;
		}
	}

	/** 结果字段: 字段头 + 值 */
	protected static FieldWriter field(int id, byte typeId, FieldWriter value) {
		return protocol -> {
			protocol.writeFieldBegin("", id, typeId);
			value.write(protocol);
			protocol.writeFieldEnd();
		};
	}

	/** 两个特征码的余弦相似度,字节按有符号数计 */
	public static double cosine(byte[] a, byte[] b) {
		long dot = 0, na = 0, nb = 0;
		for (int i = 0; i < Math.min(a.length, b.length); ++i) {
			dot += a[i] * b[i];
			na += a[i] * a[i];
			nb += b[i] * b[i];
		}
		return na == 0 || nb == 0 ? 0 : dot / Math.sqrt((double) na * nb);
	}

	/** thrifty Transport over a socket's streams */
	private static final class SocketStreamTransport extends Transport {
		private final Socket socket;
		private final InputStream in;
		private final OutputStream out;

		SocketStreamTransport(Socket socket) throws IOException {
			this.socket = socket;
			this.in = socket.getInputStream();
			this.out = socket.getOutputStream();
		}

		@Override
		public int read(byte[] buffer, int offset, int count) throws IOException {
			int n = in.read(buffer, offset, count);
			if (n < 0) {
				throw new EOFException();
			}
			return n;
		}

		@Override
		public void write(byte[] buffer, int offset, int count) throws IOException {
			out.write(buffer, offset, count);
		}

		@Override
		public void flush() throws IOException {
			out.flush();
		}

		@Override
		public void close() throws IOException {
			socket.close();
		}
	}
}
