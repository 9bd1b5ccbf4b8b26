/*
 * Opens the admin password dialog for one lock row, handing it the adapter's activity, the
 * adapter's shared handler and the row's list position.
 */
package device.list;

import android.view.View;

import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

class AdminPwdClickListener implements View.OnClickListener{
	final DeviceListAdapter adapter;
	private final int position;
	AdminPwdClickListener(DeviceListAdapter adapter,int position){
		this.adapter = adapter;
		this.position = position;
	}
	public void onClick(View v) {
		DialogSetAdminPwd d = new DialogSetAdminPwd(adapter.activity,adapter.handler,position);
		d.show();
	}
}
