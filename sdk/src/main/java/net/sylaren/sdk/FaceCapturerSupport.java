/*
 * Discovers face capture handlers through ServiceLoader during class initialization, keys them by
 * product ID and picks a default FaceCapturer. The map is built first, then the static block scans
 * it for a FaceCapturer. The shared executor runs tasks on one daemon thread and drops tasks it
 * cannot hold.
 */
package net.sylaren.sdk;

import static net.sylaren.sdk.FaceCaptureLog.CAPTURER_LOGGER;
import static net.obvaria.utils.ThreadFactoryBuilder.addDelayedShutdownHook;

import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.obvaria.utils.ThreadFactoryBuilder;

class FaceCapturerSupport {
	private FaceCapturerSupport(){}
	static final HashMap<String,FaceCaptureHandler> captureInstances = loadCaptureHandler();
	static FaceCapturer instance;
	static final Executor executor;
	static {
		// HashMap order is unspecified, so the chosen default need not be the first one
		// discovered; instance stays null if no handler is a FaceCapturer.
		for(FaceCaptureHandler h :captureInstances.values()){
			if(h instanceof FaceCapturer){
				// get first instance of FaceCapturer as default
				instance = (FaceCapturer) h;
				CAPTURER_LOGGER.log("DEFAULT INSTANCE {} ({})", instance,instance.getProductID());
				break;
			}
		}
		executor = SingletonExecutor.DISCARD_EXECUTOR;
	}

	static HashMap<String,FaceCaptureHandler> loadCaptureHandler(){
		ServiceLoader<FaceCaptureHandler> providers = ServiceLoader.load(FaceCaptureHandler.class);
		HashMap<String,FaceCaptureHandler> capturers = new HashMap<>();
		Iterator<FaceCaptureHandler> itor = providers.iterator();
		while(itor.hasNext()){
			// The try sits inside the loop so a provider that fails in next() or getProductID() is
			// logged and skipped rather than aborting discovery.
			try{
				FaceCaptureHandler handler = itor.next();
				String productId = handler.getProductID();
				CAPTURER_LOGGER.log("FOUND {} for {}",handler,productId);
				// Handlers with a null or empty ID are dropped, and a later handler with the same
				// ID replaces an earlier one.
				if(null != productId && !productId.isEmpty()){
					capturers.put(productId, handler);
				}
			}catch(Throwable e){
				CAPTURER_LOGGER.log("{}:{}",e.getClass().getName(),e.getMessage());
				CAPTURER_LOGGER.logTrace(e);
			}
		}
		return capturers;
	}
	private static class SingletonExecutor {
		/**
		 * With one thread and a one-slot queue, at most one task runs and one waits; further
		 * submissions are silently discarded.
		 */
		private static final ExecutorService DISCARD_EXECUTOR = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
				new LinkedBlockingQueue<Runnable>(1), new ThreadFactoryBuilder().setNameFormat("feature-live-%d")
				.setDaemon(true).build(), new ThreadPoolExecutor.DiscardPolicy());
		static {
			addDelayedShutdownHook(DISCARD_EXECUTOR, 20, TimeUnit.SECONDS);
		}
	}
	static Executor getExecutor() {
		return executor;
	}
}
