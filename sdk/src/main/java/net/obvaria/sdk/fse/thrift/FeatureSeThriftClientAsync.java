/*
 * Exposes the remote feature-store service as a future-returning API. Each public call builds a
 * MethodCallback, which gets a FeatureSeClient from the shared ClientFactory through
 * applyInstance. The call converts byte[] arguments to ByteString, starts the remote method and
 * returns the callback's SettableFuture. When the reply or an error arrives, MethodCallback
 * applies that call's transformer to turn the raw Thrift result into the public type, completes
 * the future and closes the client. Overloads that take a FutureCallback only attach it to that
 * future through the factory; the factory is the only state shared between calls.
 */
package net.obvaria.sdk.fse.thrift;

import com.gitee.l0km.xthrift.thrifty.ClientFactory;
import com.gitee.l0km.xthrift.thrifty.TypeTransformer;
import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.net.HostAndPort;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.microsoft.thrifty.ThriftException;
import com.microsoft.thrifty.service.AsyncClientBase;
import com.microsoft.thrifty.service.ServiceMethodCallback;

import java.io.IOException;
import java.util.List;

import net.obvaria.sdk.fse.CodeBean;
import net.obvaria.sdk.fse.FeatureSe;
import net.obvaria.sdk.fse.thrift.client.FeatureSeClient;
import net.obvaria.sdk.fse.thrift.client.ServiceRuntimeException;

import okio.ByteString;

/**
 * FeatureSe异步客户端
 */
public class FeatureSeThriftClientAsync {
	/**
	 * Shared by every call: it supplies the per-call clients, the connection test and the callback
	 * attachment. It is never null, because every constructor passes through the check below.
	 */
	private final ClientFactory factory;

	/**
	 * 返回{@link ClientFactory}对象
	 * @return
	 */
	public ClientFactory getFactory() {
		return factory;
	}

	/**
	 * @param factory {@link ClientFactory}
	 */
	public FeatureSeThriftClientAsync(ClientFactory factory){
		// Both other constructors end here, so a null factory fails at construction with a
		// NullPointerException carrying the message "factory is null", rather than failing later
		// on the first remote call.
		this.factory = Preconditions.checkNotNull(factory, "factory is null");
	}

	/**
	 * @param host 主机名
	 * @param port 端口号
	 */
	public FeatureSeThriftClientAsync(String host, int port) {
		// The builder's result after setHostAndPort is passed directly as the factory, so every
		// later call connects to this host and port.
		this(ClientFactory.builder().setHostAndPort(host,port));
	}

	/**
	 * @param hostAndPort
	 */
	public FeatureSeThriftClientAsync(HostAndPort hostAndPort){
		this(ClientFactory.builder().setHostAndPort(hostAndPort));
	}

	/**
	 * 检查是否可以正常和服务端连接
	 * @return 如果连接正常返回{@code true},否则返回{@code false}
	 */
	public boolean testConnect(){
		// Runs synchronously through the factory, unlike the other remote methods here, and
		// creates no MethodCallback.
		return factory.testConnect();
	}

	/**
	 * Holds the state of a single remote call. L is the type handed to callers and R is the raw
	 * Thrift type the client delivers. Field initializers run in textual order, so closeListener
	 * must stay above service, which passes it to applyInstance; if the two were swapped,
	 * applyInstance would receive null.
	 */
	private class MethodCallback<L,R> implements ServiceMethodCallback<R> {
		/** 传输出错时转发给{@link #onError(Throwable)} */
		final private AsyncClientBase.Listener closeListener = new AsyncClientBase.Listener() {
			@Override
			public void onTransportClosed() {
			}

			@Override
			public void onError(Throwable throwable) {
				// Sends transport errors down the same path as call errors, so the future fails
				// and the client is closed.
				MethodCallback.this.onError(throwable);
			}
		};
		final FeatureSeClient service = factory.applyInstance(FeatureSeClient.class,closeListener);
		final SettableFuture<L> future = SettableFuture.create();
		final Function<R,L> transformer;
		/**
		 * Applied in onSuccess to turn each reply of type R into the L value that completes the
		 * future.
		 */
		MethodCallback(Function<R,L> transformer){
			this.transformer = transformer;
		}

		@Override
		public void onSuccess(R value) {
			// The future is completed before the client is closed, so waiting callers get their
			// result even if close throws; that IOException is discarded.
			future.set(transformer.apply(value));
			try {
				service.close();
			} catch (IOException e) {
				// ignore
			}
		}

		@Override
		public void onError(Throwable error) {
			// A MISSING_RESULT error is treated as a successful null reply. A Void call then
			// completes with null, and a Boolean call completes with null instead of failing. The
			// transformer also receives that null.
			if(error instanceof ThriftException && ((ThriftException)error).kind == ThriftException.Kind.MISSING_RESULT){
				onSuccess(null);
				return;
			}
			// Every other error, including a ServiceRuntimeException reported by the server, fails
			// the future with the original throwable, which lets DefaultCallback dispatch on its
			// type.
			future.setException(error);
			try {
				service.close();
			} catch (IOException e) {
				// ignore
			}
		}
	}
	@Override
	public String toString() {
		// Produces, for example, "FeatureSeThriftClientAsync [factory=<factory
		// text>,interface=net.obvaria.sdk.fse.FeatureSe]", naming the public interface rather than
		// the Thrift client.
		StringBuilder builder = new StringBuilder();
		builder.append("FeatureSeThriftClientAsync [factory=");
		builder.append(factory);
		builder.append(",interface=");
		builder.append(FeatureSe.class.getName());
		builder.append("]");
		return builder.toString();
	}
	
	
	/**
	 * {@link FutureCallback}缺省实现<br>
	 * @see #onFailure(Throwable)
	 * @param <V>
	 */
	public static class DefaultCallback<V> implements FutureCallback<V>{

		/**
		 * Discards the result; subclasses override this to use it.
		 */
		@Override
		public void onSuccess(V result) {
		}
		/**
		 * 处理异常<br>
		 * 此方法捕获所有异常仅派发远程服务异常到{@link #onServiceRuntimeException(ServiceRuntimeException)}
		 */
		@Override
		public void onFailure(Throwable t) {
			try {
				// Rethrowing the throwable inside try lets the catch clauses sort it by type.
				// ServiceRuntimeException goes to its own handler, and anything else, Errors
				// included, goes to onThrowable.
				throw t;
			}catch(ServiceRuntimeException e){
				onServiceRuntimeException(e);
			}catch (Throwable e) {
				onThrowable(e);
			}
		}

		protected void onServiceRuntimeException(ServiceRuntimeException e) {
			// Prints the server-side stack trace text carried by the exception to standard output,
			// not the local stack trace.
			System.out.println(e.serviceStackTraceMessage);
		}

		protected void onThrowable(Throwable e) {
			// Fallback for transport, conversion and other failures; it prints to standard error.
			e.printStackTrace();
		}
		
	}
	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:feature <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:imgMD5 <br>类型：String<br>范围：null:是<br>转换范围：;<br>
	 * 参数名称:group <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 返回值:{@link ListenableFuture<Boolean>}：<br>{@link FeatureSe#addFeature(byte[],byte[],String, int)}的异步方法<br>
	 * 
	 * @see FeatureSe#addFeature(byte[],byte[],String, int)
	 */
	public ListenableFuture<Boolean> addFeature(byte[] featureId_,byte[] feature_,String imgMD5_, int group_) {
		// The Thrift reply is already a Boolean, so the transformer returns its input unchanged.
		MethodCallback<Boolean,Boolean> nativeCallback = new MethodCallback<>(
			new Function<Boolean,Boolean> (){
				@Override
				public Boolean apply(Boolean input) {
					return input;
				}
			}
		);
		// Both byte arrays are converted to ByteString and group_ is autoboxed to Integer. The
		// method returns right after starting the call, and the reply reaches nativeCallback
		// later.
		nativeCallback.service.addFeatureToFse(TypeTransformer.getInstance().to(featureId_,byte[].class,ByteString.class),TypeTransformer.getInstance().to(feature_,byte[].class,ByteString.class),imgMD5_,	group_,
			nativeCallback
		);
		// The caller receives the same future that nativeCallback later completes with the
		// converted reply or the error.
		return nativeCallback.future;
	}

	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:feature <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:imgMD5 <br>类型：String<br>范围：null:是<br>转换范围：;<br>
	 * 参数名称:group <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 参数名称: callback<br> 类型:{@link FutureCallback<Boolean>}<br>
	 * 
	 * @see FeatureSe#addFeature(byte[],byte[],String, int)
	 * @see #addFeature(byte[],byte[],String, int)
	 */
	public void addFeature(byte[] featureId_,byte[] feature_,String imgMD5_, int group_,FutureCallback<Boolean> callback){
		// The remote call has already started before the callback is attached; when and how the
		// callback runs depends on the factory.
		factory.addCallback(addFeature(featureId_,feature_,imgMD5_,group_), callback);
	}
	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:feature <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:appid <br>类型：long<br>范围：无<br>转换范围：无;<br>
	 * 参数名称:group <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 返回值:{@link ListenableFuture<Boolean>}：<br>{@link FeatureSe#addFeature(byte[],byte[],long, int)}的异步方法<br>
	 * 
	 * @see FeatureSe#addFeature(byte[],byte[],long, int)
	 */
	public ListenableFuture<Boolean> addFeature(byte[] featureId_,byte[] feature_,long appid_, int group_) {
		MethodCallback<Boolean,Boolean> nativeCallback = new MethodCallback<>(
			new Function<Boolean,Boolean> (){
				@Override
				public Boolean apply(Boolean input) {
					return input;
				}
			}
		);
		// Same as the MD5 variant, but appid_ is autoboxed to Long and the call goes to the
		// separate WithAppId remote method.
		nativeCallback.service.addFeatureToFseWithAppId(TypeTransformer.getInstance().to(featureId_,byte[].class,ByteString.class),TypeTransformer.getInstance().to(feature_,byte[].class,ByteString.class),appid_,	group_,
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:feature <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:appid <br>类型：long<br>范围：无<br>转换范围：无;<br>
	 * 参数名称:group <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 参数名称: callback<br> 类型:{@link FutureCallback<Boolean>}<br>
	 * 
	 * @see FeatureSe#addFeature(byte[],byte[],long, int)
	 * @see #addFeature(byte[],byte[],long, int)
	 */
	public void addFeature(byte[] featureId_,byte[] feature_,long appid_, int group_,FutureCallback<Boolean> callback){
		factory.addCallback(addFeature(featureId_,feature_,appid_,group_), callback);
	}
	/**
	 * 返回值:{@link ListenableFuture<Void>}：<br>{@link FeatureSe#clearAll()}的异步方法<br>
	 * 
	 * @see FeatureSe#clearAll()
	 */
	public ListenableFuture<Void> clearAll() {
		// Void's only value is null, so a success completes the future with null. A MISSING_RESULT
		// error also completes it with null through onError.
		MethodCallback<Void,Void> nativeCallback = new MethodCallback<>(
			new Function<Void,Void> (){
				@Override
				public Void apply(Void input) {
					return input;
				}
			}
		);
		// The callback is the only argument, since the remote clear operation takes no parameters.
		nativeCallback.service.clearAllOfFse(
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称: callback<br> 类型:{@link FutureCallback<Void>}<br>
	 * 
	 * @see FeatureSe#clearAll()
	 * @see #clearAll()
	 */
	public void clearAll(FutureCallback<Void> callback){
		// Attaches the callback to the future returned by clearAll(), after the remote call has
		// been started.
		factory.addCallback(clearAll(), callback);
	}
	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 返回值:{@link ListenableFuture<CodeBean>}：<br>{@link FeatureSe#getFeature(byte[])}的异步方法<br>
	 * 
	 * @see FeatureSe#getFeature(byte[])
	 */
	public ListenableFuture<CodeBean> getFeature(byte[] featureId_) {
		// L is the public CodeBean and R is the Thrift CodeBean of the same simple name, so the
		// Thrift one is written fully qualified.
		MethodCallback<CodeBean,net.obvaria.sdk.fse.thrift.client.CodeBean> nativeCallback = new MethodCallback<>(
			new Function<net.obvaria.sdk.fse.thrift.client.CodeBean,CodeBean> (){
				@Override
				public CodeBean apply(net.obvaria.sdk.fse.thrift.client.CodeBean input) {
					// The conversion runs inside onSuccess, on whichever thread delivers the
					// reply. It receives null when the reply came through the MISSING_RESULT path.
					return TypeTransformer.getInstance().to(input,net.obvaria.sdk.fse.thrift.client.CodeBean.class,CodeBean.class);
				}
			}
		);
		// The byte[] id is converted to ByteString; the hex variant below sends its String
		// unchanged.
		nativeCallback.service.getFeatureFromFse(TypeTransformer.getInstance().to(featureId_,byte[].class,ByteString.class),
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称: callback<br> 类型:{@link FutureCallback<CodeBean>}<br>
	 * 
	 * @see FeatureSe#getFeature(byte[])
	 * @see #getFeature(byte[])
	 */
	public void getFeature(byte[] featureId_,FutureCallback<CodeBean> callback){
		// Attaches the callback to the future returned by getFeature(byte[]).
		factory.addCallback(getFeature(featureId_), callback);
	}
	/**
	 * 参数名称:featureId <br>类型：String<br>范围：null:否<br>转换范围：;<br>
	 * 返回值:{@link ListenableFuture<CodeBean>}：<br>{@link FeatureSe#getFeatureByHex(String)}的异步方法<br>
	 * 
	 * @see FeatureSe#getFeatureByHex(String)
	 */
	public ListenableFuture<CodeBean> getFeatureByHex(String featureId_) {
		MethodCallback<CodeBean,net.obvaria.sdk.fse.thrift.client.CodeBean> nativeCallback = new MethodCallback<>(
			new Function<net.obvaria.sdk.fse.thrift.client.CodeBean,CodeBean> (){
				@Override
				public CodeBean apply(net.obvaria.sdk.fse.thrift.client.CodeBean input) {
					return TypeTransformer.getInstance().to(input,net.obvaria.sdk.fse.thrift.client.CodeBean.class,CodeBean.class);
				}
			}
		);
		// The hex string is passed through without conversion, because the client method takes a
		// String.
		nativeCallback.service.getFeatureByHexFromFse(featureId_,
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称:featureId <br>类型：String<br>范围：null:否<br>转换范围：;<br>
	 * 参数名称: callback<br> 类型:{@link FutureCallback<CodeBean>}<br>
	 * 
	 * @see FeatureSe#getFeatureByHex(String)
	 * @see #getFeatureByHex(String)
	 */
	public void getFeatureByHex(String featureId_,FutureCallback<CodeBean> callback){
		// Attaches the callback to the future returned by getFeatureByHex(String).
		factory.addCallback(getFeatureByHex(featureId_), callback);
	}
	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 返回值:{@link ListenableFuture<Boolean>}：<br>{@link FeatureSe#removeFeature(byte[])}的异步方法<br>
	 * 
	 * @see FeatureSe#removeFeature(byte[])
	 */
	public ListenableFuture<Boolean> removeFeature(byte[] featureId_) {
		// Identity transform: the Boolean reply is passed to the future as it is.
		MethodCallback<Boolean,Boolean> nativeCallback = new MethodCallback<>(
			new Function<Boolean,Boolean> (){
				@Override
				public Boolean apply(Boolean input) {
					return input;
				}
			}
		);
		// The byte[] id is converted to ByteString before removeFeatureFromFse is called.
		nativeCallback.service.removeFeatureFromFse(TypeTransformer.getInstance().to(featureId_,byte[].class,ByteString.class),
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称: callback<br> 类型:{@link FutureCallback<Boolean>}<br>
	 * 
	 * @see FeatureSe#removeFeature(byte[])
	 * @see #removeFeature(byte[])
	 */
	public void removeFeature(byte[] featureId_,FutureCallback<Boolean> callback){
		// Attaches the callback to the future returned by removeFeature(byte[]).
		factory.addCallback(removeFeature(featureId_), callback);
	}
	/**
	 * 参数名称:featureId <br>类型：String<br>范围：null:否<br>转换范围：;<br>
	 * 返回值:{@link ListenableFuture<Boolean>}：<br>{@link FeatureSe#removeFeatureByHex(String)}的异步方法<br>
	 * 
	 * @see FeatureSe#removeFeatureByHex(String)
	 */
	public ListenableFuture<Boolean> removeFeatureByHex(String featureId_) {
		MethodCallback<Boolean,Boolean> nativeCallback = new MethodCallback<>(
			new Function<Boolean,Boolean> (){
				@Override
				public Boolean apply(Boolean input) {
					return input;
				}
			}
		);
		// The String id goes to removeFeatureByHexFromFse unchanged.
		nativeCallback.service.removeFeatureByHexFromFse(featureId_,
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称:featureId <br>类型：String<br>范围：null:否<br>转换范围：;<br>
	 * 参数名称: callback<br> 类型:{@link FutureCallback<Boolean>}<br>
	 * 
	 * @see FeatureSe#removeFeatureByHex(String)
	 * @see #removeFeatureByHex(String)
	 */
	public void removeFeatureByHex(String featureId_,FutureCallback<Boolean> callback){
		// Attaches the callback to the future returned by removeFeatureByHex(String).
		factory.addCallback(removeFeatureByHex(featureId_), callback);
	}
	/**
	 * 参数名称:code <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:sim <br>类型：double<br>范围：无<br>转换范围：无;<br>
	 * 参数名称:rows <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 参数名称:imgMD5Set <br>类型：String[]<br>范围：null:否<br>转换范围：;<br>
	 * 参数名称:group <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 返回值:{@link ListenableFuture<CodeBean[]>}：<br>{@link FeatureSe#searchCode(byte[],double,int,String[], int)}的异步方法<br>
	 * 
	 * @see FeatureSe#searchCode(byte[],double,int,String[], int)
	 */
	public ListenableFuture<CodeBean[]> searchCode(byte[] code_, double sim_, int rows_,String[] imgMD5Set_, int group_) {
		// Here R is a List of Thrift CodeBean and L is an array of the public CodeBean, so the
		// transformer also changes the container type.
		MethodCallback<CodeBean[],List<net.obvaria.sdk.fse.thrift.client.CodeBean>> nativeCallback = new MethodCallback<>(
			new Function<List<net.obvaria.sdk.fse.thrift.client.CodeBean>,CodeBean[]> (){
				@Override
				public CodeBean[] apply(List<net.obvaria.sdk.fse.thrift.client.CodeBean> input) {
					// toArray converts the Thrift list element by element into the public CodeBean
					// array that completes the future.
					return TypeTransformer.getInstance().toArray(input,net.obvaria.sdk.fse.thrift.client.CodeBean.class,CodeBean.class);
				}
			}
		);
		// imgMD5Set_ is converted by TypeTransformer from a String[] into the List<String> the
		// client expects, with String as both element types. The values sim_, rows_ and group_ are
		// autoboxed to Double, Integer and Integer.
		nativeCallback.service.searchCodeFromFse(TypeTransformer.getInstance().to(code_,byte[].class,ByteString.class),	sim_,rows_,TypeTransformer.getInstance().to(imgMD5Set_,String.class,String.class),	group_,
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称:code <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:sim <br>类型：double<br>范围：无<br>转换范围：无;<br>
	 * 参数名称:rows <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 参数名称:imgMD5Set <br>类型：String[]<br>范围：null:否<br>转换范围：;<br>
	 * 参数名称:group <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 参数名称: callback<br> 类型:{@link FutureCallback<CodeBean[]>}<br>
	 * 
	 * @see FeatureSe#searchCode(byte[],double,int,String[], int)
	 * @see #searchCode(byte[],double,int,String[], int)
	 */
	public void searchCode(byte[] code_, double sim_, int rows_,String[] imgMD5Set_, int group_,FutureCallback<CodeBean[]> callback){
		// Attaches the callback to the future returned by searchCode.
		factory.addCallback(searchCode(code_,sim_,rows_,imgMD5Set_,group_), callback);
	}
	/**
	 * 返回值:{@link ListenableFuture<Integer>}：<br>{@link FeatureSe#size()}的异步方法<br>
	 * 
	 * @see FeatureSe#size()
	 */
	public ListenableFuture<Integer> size() {
		// The Integer count from the server is passed to the future unchanged.
		MethodCallback<Integer,Integer> nativeCallback = new MethodCallback<>(
			new Function<Integer,Integer> (){
				@Override
				public Integer apply(Integer input) {
					return input;
				}
			}
		);
		nativeCallback.service.sizeOfFse(
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称: callback<br> 类型:{@link FutureCallback<Integer>}<br>
	 * 
	 * @see FeatureSe#size()
	 * @see #size()
	 */
	public void size(FutureCallback<Integer> callback){
		// Attaches the callback to the future returned by size().
		factory.addCallback(size(), callback);
	}
	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:group <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 返回值:{@link ListenableFuture<Boolean>}：<br>{@link FeatureSe#updateGroup(byte[], int)}的异步方法<br>
	 * 
	 * @see FeatureSe#updateGroup(byte[], int)
	 */
	public ListenableFuture<Boolean> updateGroup(byte[] featureId_,int group_) {
		// Identity transform: the Boolean reply completes the future as it is.
		MethodCallback<Boolean,Boolean> nativeCallback = new MethodCallback<>(
			new Function<Boolean,Boolean> (){
				@Override
				public Boolean apply(Boolean input) {
					return input;
				}
			}
		);
		// The Thrift method has the same name as this public method; only featureId_ needs
		// conversion to ByteString.
		nativeCallback.service.updateGroup(TypeTransformer.getInstance().to(featureId_,byte[].class,ByteString.class),	group_,
			nativeCallback
		);
		return nativeCallback.future;
	}

	/**
	 * 参数名称:featureId <br>类型：byte[]<br>范围：null:否<br>转换范围：非null;<br>
	 * 参数名称:group <br>类型：int<br>范围：无<br>转换范围：无;<br>
	 * 参数名称: callback<br> 类型:{@link FutureCallback<Boolean>}<br>
	 * 
	 * @see FeatureSe#updateGroup(byte[], int)
	 * @see #updateGroup(byte[], int)
	 */
	public void updateGroup(byte[] featureId_,int group_,FutureCallback<Boolean> callback){
		// Attaches the callback to the future returned by updateGroup(byte[], int).
		factory.addCallback(updateGroup(featureId_,group_), callback);
	}
}
