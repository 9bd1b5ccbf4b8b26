/*
 * Logs in either over the LAN through a gateway or remotely with account and password. The LAN
 * path is a chain of handler messages: a gateway search posts MSG_GATEWAYS, connecting to the
 * chosen gateway posts MSG_CONNECT_LAN, and when the password is to be remembered the gateway's
 * account details arrive by broadcast as MSG_GATEWAY_INFO. The chain ends in MSG_LOGIN, which on
 * success clears and re-requests the app's device, scene, group and task lists, saves credentials
 * and opens the main tabs.
 */
package com.example.intelligenthome.login;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.BaseFragmentActivity;
import com.example.intelligenthome.R;
import com.example.intelligenthome.main.MainTabActivity;
import com.example.intelligenthome.view.dialog.CustDialog;

public class LogonActivity extends BaseFragmentActivity{
	
	public static final int MSG_GATEWAYS = 301;
	public static final int MSG_LOGIN = 302;
	public static final int MSG_GATEWAY_INFO = 303;
	public static final int MSG_CONNECT_LAN  = 305;
	public static final int REQUEST_QR_SCAN = 201;
	
	
	CheckBox rememberPwdBox;
	EditText accountInput;
	EditText pwdInput;
	ImageView cacheIcon;
	UserPopup dropdown;
	View dropdownLine;
	
	private GatewayInfoReceiver gatewayReceiver;
	
	View.OnClickListener clickListener =new LogonClickListener(this);

	@Override
	public void handleDefMessage(Message msg)
	{
		switch(msg.what)
		{
			case MSG_GATEWAYS:
			{
				// A positive value is the number of gateways found; -3 means a timeout and any
				// other value a general failure.
				int gatewayCount = (Integer) msg.obj;
				if(gatewayCount > 0)
				{
					String[] gatewayIps = BaseApplication.getInstance().getSerial().getGatewayIps(gatewayCount);
					String[] boxSnids = BaseApplication.getInstance().getSerial().getBoxSnids(gatewayCount);
					// A single gateway is connected at once; with several the user picks one, and
					// GatewayChoiceListener makes the same connectLanByIp call.
					if(gatewayIps.length == 1)
					{
						connectLanByIp(gatewayIps[0], boxSnids[0]);
					}
					else
					{
						showGatewayChoice("请选择连接的网关", gatewayIps, boxSnids);
					}
				}
				else
				{
					if(gatewayCount == -3)
					{
						displayToast("连接超时");
					}
					else
					{
						displayToast("连接失败");
					}
				}
				break;
			}
			case MSG_CONNECT_LAN:
			{
				int result = (Integer) msg.obj;
				if(result > 0)
				{
					// With remember-password checked, login waits for the gateway's account
					// details to arrive by broadcast; otherwise the LAN result goes straight on as
					// the login result.
					if(rememberPwdBox.isChecked())
					{
						BaseApplication.getInstance().getSerial().getGateWayInfo();
						displayInnerLoadView();
					}
					else
					{
						Message message = mHandler.obtainMessage();
						message.obj = result;
						message.what = MSG_LOGIN;
						mHandler.sendMessage(message);
					}
				}
				else
				{
					displayToast("连接失败");
				}
				break;
			}
			case MSG_GATEWAY_INFO:
			{
				// The gateway's user id and password are stored and put in the fields before
				// login, so the remember branch of MSG_LOGIN saves exactly these values.
				AccountInfo account = (AccountInfo) msg.obj;
				BaseApplication.getInstance().setString("user_id", account.userId);
				BaseApplication.getInstance().setString("user_pwd", account.password);
				pwdInput.setText(account.password);
				accountInput.setText(account.userId);
				Message message = mHandler.obtainMessage();
				// 1 stands for success, so MSG_LOGIN takes its success path.
				message.obj = 1;
				message.what = MSG_LOGIN;
				mHandler.sendMessage(message);
				break;
			}
			case MSG_LOGIN:
			{
				if(msg.obj!=null)
				{
					int result = (Integer) msg.obj;
					if(result > 0)
					{
						// The four app-wide lists are emptied before the new requests so entries
						// from an earlier login do not remain.
						BaseApplication.getInstance().deviceList.clear();
						BaseApplication.getInstance().sceneList.clear();
						BaseApplication.getInstance().groupList.clear();
						BaseApplication.getInstance().taskList.clear();					
						BaseApplication.getInstance().getSerial().getDevices();
						BaseApplication.getInstance().getSerial().getSences();
						BaseApplication.getInstance().getSerial().getGroups();
						BaseApplication.getInstance().getSerial().getTasks();
						if(rememberPwdBox.isChecked())
						{
							String pwd = pwdInput.getText().toString();
							BaseApplication.getInstance().setString("user_pwd", pwd);
							// A saved user with this name is updated, otherwise a new one is made;
							// it is stored only when both name and password are non-empty.
							UserInfo user = UserInfo.findByName(accountInput.getText().toString());
							if(user == null)
							{
								user = new UserInfo();
							}
							user.rememberPwd = rememberPwdBox.isChecked();
							user.password = user.rememberPwd ? pwd : "";
							user.username = accountInput.getText().toString();
							if(!TextUtils.isEmpty(user.username) && !TextUtils.isEmpty(user.password))
							{
								UserInfo.saveUser(user);
							}
						}
						else
						{
							// Clearing the stored password leaves the password field empty on the
							// next start, since initUi fills it from user_pwd.
							BaseApplication.getInstance().setString("user_pwd", "");
						}
						startActivity(new Intent(this,MainTabActivity.class));
						// finish removes the logon screen, so Back from the main tabs does not
						// return here.
						finish();
					}
					else
					{
						// -3 is a timeout, -2 a wrong account or password, and anything else a
						// general failure.
						if(result == -3)
						{
							displayToast("连接超时");
						}
						else if(result == -2)
						{
							displayToast("请输入正确的账号和密码");
						}
						else
						{
							displayToast("连接失败");
						}
					}
				}
			}
			break;
		}
	}

	@Override
	protected void initData()
	{
		gatewayReceiver = new GatewayInfoReceiver();
		// The gateway library sends it to this app alone; other apps' broadcasts are kept out.
		IntentFilter gatewayFilter = new IntentFilter("android.intent.action.getgatewayinfo");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(gatewayReceiver, gatewayFilter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(gatewayReceiver, gatewayFilter);
		// The prompt appears once: the flag defaults to true and is cleared before the dialog
		// opens, so it is not asked again even if the dialog is closed without a choice.
		if(BaseApplication.getInstance().getBoolean("pref_notify_first", true))
		{
			BaseApplication.getInstance().setBoolean("pref_notify_first", false);
			new CustDialog(LogonActivity.this).defSetContentTxt("是否允许app推送消息").defSetCancelBtn("否", new QuietNotifyListener(this))
					.defSetConfirmBtn("允许", new ConfirmButtonListener(this)).show();
		}

		com.baidu.autoupdatesdk.c_2.a(this, new UpdateCallback());
	}
	
	private class UpdateCallback implements com.baidu.autoupdatesdk.i_2{

		@Override
		public void a()
		{
		}
		
	}

	@Override
	protected int initLayoutId()
	{
		return R.layout.activity_login;
	}

	@Override
	protected void initListener()
	{
		findViewById(R.id.btn_login_local).setOnClickListener(clickListener);
		findViewById(R.id.tv_barcode).setOnClickListener(clickListener);
		findViewById(R.id.btn_login_remote).setOnClickListener(clickListener);
		findViewById(R.id.tv_forget_pwd).setOnClickListener(clickListener);
		rememberPwdBox.setOnCheckedChangeListener(new RememberPwdListener(this));
		cacheIcon.setOnClickListener(clickListener);
		dropdown.setCallback(new UserFillListener(this));
		dropdown.getPopupWindow().setOnDismissListener(new PopupArrowResetListener(this));
	}

	@Override
	protected void initUi() {
		rememberPwdBox = (CheckBox) findViewById(R.id.cb_remember_pwd);
		accountInput=(EditText)findViewById(R.id.et_account);
		pwdInput=(EditText)findViewById(R.id.et_pwd);
		cacheIcon = (ImageView) findViewById(R.id.iv_user_cache);
		dropdownLine = findViewById(R.id.view_dropdown_line);
		dropdown = new UserPopup(this);
		// The fields start from the stored user_id and user_pwd, and the checkbox from
		// check_box_rem_pwd, which defaults to checked.
		accountInput.setText(BaseApplication.getInstance().getString("user_id", ""));
		pwdInput.setText(BaseApplication.getInstance().getString("user_pwd", ""));
		rememberPwdBox.setChecked(BaseApplication.getInstance().getBoolean("check_box_rem_pwd", true));
		accountInput.setSelection(accountInput.getText().length());
	}
	
	final void searchLanGateways(){
		// The loading view is shown before the thread starts; the posted result is handled in
		// handleDefMessage.
		displayInnerLoadView();
		new Thread(new ConnectLanRunnable(LogonActivity.this)).start();
	}
	
	final void connectLanByIp(String ip, String snid)
	{
		displayInnerLoadView();
		new Thread(new ConnectLanByIpRunnable(LogonActivity.this,ip,snid)).start();
	}
	
	private void showGatewayChoice(String title, final String[] gatewayIps, final String[] boxSnids)
	{
		new AlertDialog.Builder(LogonActivity.this).setTitle(title)
				.setSingleChoiceItems(gatewayIps, 0, new GatewayChoiceListener(this, gatewayIps, boxSnids)).create()
				.show();
	}
	
	final void loginRemote()
	{
		String user = accountInput.getText().toString();
		String pwd = pwdInput.getText().toString();
		// An empty account or password stops here with a toast, before anything is stored or any
		// thread starts.
		if(TextUtils.isEmpty(user))
		{
			displayToast("请输入账号");
			return;
		}
		if(TextUtils.isEmpty(pwd))
		{
			displayToast("请输入密码");
			return;
		}
		// The account is stored before connecting, so it is filled in next time even if this login
		// fails.
		BaseApplication.getInstance().setString("user_id", user);
		new Thread(new ConnectRemoteTask(this)).start();
		displayInnerLoadView();
	}
	
	private class GatewayInfoReceiver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				// Only broadcasts carrying a GatewayInfo extra are passed on; the handler casts
				// that value to AccountInfo.
				if(bundle.containsKey("GatewayInfo"))
				{
					Message message = mHandler.obtainMessage();
					message.obj = bundle.get("GatewayInfo");
					message.what = MSG_GATEWAY_INFO;
					mHandler.sendMessage(message);
				}
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode)
		{
			case RESULT_OK:
			{
				switch(requestCode)
				{
					case REQUEST_QR_SCAN:
					{
						String result = data.getExtras().getString("result");
						// Accepts text that contains GT followed later by pass; for
						// GT0042passsecret the user becomes 42 and the password secret, with
						// leading zeros cut from the part between GT and pass.
						if(result.contains("GT") && result.split("GT", -1)[1].contains("pass"))
						{
							String username = result.split("GT")[1].split("pass")[0];
							// An all-zero user such as 000 ends up as an empty string.
							while(username.startsWith("0"))
							{
								username = username.substring(1);
							}
							// If pass appears more than once after GT, only the text between the
							// first and second pass becomes the password.
							String pwd = result.split("GT")[1].split("pass", -1)[1];
							BaseApplication.getInstance().setString("user_id", username);
							BaseApplication.getInstance().setString("user_pwd", pwd);
							accountInput.setText(username);
							pwdInput.setText(pwd);
						}
						break;
					}
				}
				break;
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		dropdown.dismiss();
		if(gatewayReceiver != null)
		{
			unregisterReceiver(gatewayReceiver);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// A touch reaching the activity while the account dropdown is open closes it through the
		// cache icon's click handler, which dismisses a dropdown that is showing.
		if( dropdown != null && dropdown.isShowing()){
			cacheIcon.performClick();
		}
		return super.onTouchEvent(event);
	}

}
