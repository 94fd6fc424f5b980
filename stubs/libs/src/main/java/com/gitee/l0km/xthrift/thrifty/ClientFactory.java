/*
 * Stand-in: replaces com.gitee.l0km.xthrift.thrifty.ClientFactory of the xthrift library,
 * which no registry serves. Only the members FeatureSeThriftClientAsync calls.
 */
package com.gitee.l0km.xthrift.thrifty;

import com.google.common.net.HostAndPort;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.MoreExecutors;
import com.microsoft.thrifty.protocol.BinaryProtocol;
import com.microsoft.thrifty.protocol.Protocol;
import com.microsoft.thrifty.service.AsyncClientBase;
import com.microsoft.thrifty.transport.FramedTransport;
import com.microsoft.thrifty.transport.SocketTransport;

import java.io.IOException;
import java.net.Socket;

/**
 * thrifty 异步客户端工厂: socket + framed transport + binary protocol
 */
public class ClientFactory {
	private String host;
	private int port;

	public static ClientFactory builder() {
		return new ClientFactory();
	}

	public ClientFactory setHostAndPort(String host, int port) {
		this.host = host;
		this.port = port;
		return this;
	}

	public ClientFactory setHostAndPort(HostAndPort hostAndPort) {
		return setHostAndPort(hostAndPort.getHost(), hostAndPort.getPort());
	}

	/**
	 * @return 能建立到服务端的连接时返回{@code true}
	 */
	public boolean testConnect() {
		try {
			new Socket(host, port).close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 连接服务端,用客户端类的 (Protocol, Listener) 构造方法创建客户端实例
	 */
	public <T> T applyInstance(Class<T> clientClass, AsyncClientBase.Listener listener) {
		SocketTransport transport = new SocketTransport.Builder(host, port).build();
		try {
			transport.connect();
			Protocol protocol = new BinaryProtocol(new FramedTransport(transport));
			return clientClass.getConstructor(Protocol.class, AsyncClientBase.Listener.class)
					.newInstance(protocol, listener);
		} catch (IOException | ReflectiveOperationException e) {
			transport.close();
			throw new RuntimeException(e);
		}
	}

	public <V> void addCallback(ListenableFuture<V> future, FutureCallback<? super V> callback) {
		Futures.addCallback(future, callback, MoreExecutors.directExecutor());
	}

	@Override
	public String toString() {
		return "ClientFactory [hostAndPort=" + HostAndPort.fromParts(host, port) + "]";
	}
}
