/*
 * A dialog that checks a typed password against one supplied at creation and, on a match, opens a
 * screen chosen by the fragment's tag. newInstance stores the password in the argument bundle and
 * onCreate reads it back. onCreateView wires both buttons to onClick, which compares the EditText
 * content and then either starts an activity and dismisses or shows a failure toast.
 */
package com.example.intelligenthome.changjing.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.intelligenthome.R;
import com.example.intelligenthome.quyu.ui.AreaCtrlActivity;

public class AdminVerifyDialog extends DialogFragment implements
		View.OnClickListener {

	private static final String ADMIN_PASSWORD_KEY = "admin_password";

	private String adminPassword;

	private EditText input;

	/**
	 * Fragment arguments are kept by the framework when the fragment is re-created, so the
	 * password survives that. Creating the dialog any other way leaves adminPassword null.
	 */
	public static AdminVerifyDialog newInstance(String adminPassword) {
		AdminVerifyDialog dialog = new AdminVerifyDialog();
		Bundle args = new Bundle();
		args.putString(ADMIN_PASSWORD_KEY, adminPassword);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.dismiss();
			break;
		case R.id.btn_ok:
			// The match is exact and case-sensitive. The tag is the one given to show(): "Scene"
			// opens PickTimeActivity, "Area" opens AreaCtrlActivity, and any other tag only
			// dismisses.
			if (adminPassword.equals(input.getText().toString())) {
				Toast.makeText(this.getActivity(), "认证通过", Toast.LENGTH_LONG).show();

				if ("Scene".equals(getTag())) {
					startActivity(new Intent(getActivity(),
							PickTimeActivity.class));
				} else if ("Area".equals(getTag())) {
					startActivity(new Intent(getActivity(),
							AreaCtrlActivity.class));

				}
				this.dismiss();
			} else {
				Toast.makeText(this.getActivity(), "认证失败", Toast.LENGTH_LONG)
						.show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			adminPassword = getArguments().getString(ADMIN_PASSWORD_KEY);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The no-title feature has to be requested before the content is added to the window.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = inflater.inflate(R.layout.dialog_admin_verify, container,
				false);

		Button confirm = (Button) view.findViewById(R.id.btn_ok);
		confirm.setOnClickListener(this);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		cancel.setOnClickListener(this);

		input = (EditText) view.findViewById(R.id.et_content);

		return view;
	}
}
