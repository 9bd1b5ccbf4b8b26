/*
 * Base for a request: startOnline or startOffline checks connectivity, then submits a runner to
 * the app executor, whose thread calls onNetworkChecked with true or false. Without a network,
 * onError runs on the caller's thread and null is returned instead. The HTTP client comes from the
 * app runtime and is given getTimeout's value during construction.
 */
package request;

import http.RequestClient;

import app.AppRuntime;

import net.NetUtils;

import logging.Logger;

import org.apache.http.HttpEntity;

/**
 * <p>
 * 请求任务的基类：先检查网络，再在线程池中执行请求。
 * 
 * @see AppRuntime
 */
public abstract class RequestTask {

// -- constants
	public static final int RESULT_OK = 0;

	/** default timeout in milliseconds */
	protected static final int TIMEOUT_MS = 30000;

// -- protected
	protected boolean started = false;

	/**
	 * 绑定到请求上的参数。
	 */
	protected Object[] args;

// -- private
	/** whether to show a toast when the network is missing */
	private boolean verbose = false;

	protected boolean networkRequired = true;

	protected RequestClient client = AppRuntime.getInstance().getHttpManager();

	public RequestTask() {
		// getTimeout runs during construction, before any subclass field initializers, so an
		// override must return a value that does not depend on subclass fields.
		client.setTimeout(getTimeout());
		
	}

	public void setArgs(Object... args) {
		// Only an explicit null array is rejected; calling with no arguments stores an empty
		// array.
		if (args == null) {
			throw new IllegalArgumentException("If you wana bing something to your request, please don't bind null to her.");
		}
		this.args = args;
	}

	/**
	 * 检查网络后创建一个新的线程并交给线程池执行。<br>
	 * 以Thread的形式，返回该线程；网络不可用时返回null。<br>
	 */
	public Thread startOnline() {
		Thread runner;
		if (!isNetworkAvailable()) {
			if (verbose) {
				AppRuntime.getInstance().showToast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd\ufffd\ufffd\ufffd\u04e3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			}
			onError(RESULT_OK, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			runner = null;
		} else {
			runner = new OnlineRunner(this);
			// The runner is handed to the executor as a Runnable and is never started itself, so
			// the returned Thread is only a handle, and starting it would run onNetworkChecked
			// again.
			AppRuntime.getInstance().getExecutor().execute(runner);
		}

		return runner;
	}

	/**
	 * 检查网络后创建一个新的线程并交给线程池执行，该线程以false调用onNetworkChecked。<br>
	 * 以Thread的形式，返回该线程；网络不可用时返回null。<br>
	 */
	public Thread startOffline() {
		Thread runner;
		// Same connectivity check as startOnline, so the offline variant still needs a network to
		// proceed.
		if (!isNetworkAvailable()) {
			if (verbose) {
				AppRuntime.getInstance().showToast("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03ff\ufffd\ufffd\ufffd\ufffd\u04e3\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			}
			onError(RESULT_OK, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\u0723\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			runner = null;
		} else {
			runner = new OfflineRunner(this);
			AppRuntime.getInstance().getExecutor().execute(runner);
		}

		return runner;
	}

	/* ---------- protected methods ---------- */

	/**
	 * 根据不同的情况，进行重载。
	 */
	protected abstract void handleResponse(HttpEntity entity);

	protected abstract void onError(int errorCode, String desc);

	protected abstract void onNetworkChecked(boolean needNetwork);

	protected void onFlagChanged(boolean b) {
	};
	protected void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	protected void setNetworkRequired(boolean networkRequired) {
		this.networkRequired = networkRequired;
	}

	/**
	 * 同时设置verbose、networkRequired，并通知onFlagChanged
	 */
	protected void configure(boolean basicParams) {
		// Both flags are set before onFlagChanged, so an override sees the new values.
		setVerbose(basicParams);
		setNetworkRequired(basicParams);
		onFlagChanged(basicParams);
	}

	/**
	 * 超时时间，可以重写之
	 */
	protected int getTimeout() {
		return TIMEOUT_MS;
	}

	/**
	 * 网络状态是否正常
	 */
	protected boolean isNetworkAvailable() {
		// Any non-null network info counts as available, and the result is also logged.
		boolean b = NetUtils.getNetworkInfo(AppRuntime.getInstance().context) != null;
		Logger.log(this, "network state\ufffd\ufffdthe network is " + (b ? "" : "not ") + "active");
		return b;
	}

}
