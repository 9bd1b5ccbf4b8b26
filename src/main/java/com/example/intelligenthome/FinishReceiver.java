/*
 * Finishes its activity on any received intent, without checking the action or extras;
 * registration decides which broadcasts arrive.
 */
package com.example.intelligenthome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FinishReceiver extends BroadcastReceiver {
	final BaseFragmentActivity activity;

	FinishReceiver(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}

}
