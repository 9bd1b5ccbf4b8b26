/*
 * Runnable that calls its task's onNetworkChecked with true when run.
 */
package request;

/***
 * 
 * 用于开启联网线程
 * 
 * 
 */
class OnlineRunner extends Thread {

	final RequestTask task;

	OnlineRunner(RequestTask task) {
		super();
		this.task = task;
	}

	@Override
	public void run() {
		task.onNetworkChecked(true);
	}

}
