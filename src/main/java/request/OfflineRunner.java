/*
 * Runnable that calls its task's onNetworkChecked with false when run.
 */
package request;

/***
 * 
 * 用于开启联网线程
 * 
 * 
 */
class OfflineRunner extends Thread {

	final RequestTask task;

	OfflineRunner(RequestTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.onNetworkChecked(false);
	}

}
