/*
 * Shows the area title with a "new area" prompt. Its new icon opens AdminVerifyDialog tagged
 * "Area", and its back button pops the fragment back stack.
 */
package com.example.intelligenthome.quyu.ui;

import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.intelligenthome.BaseFragment;
import com.example.intelligenthome.R;
import com.example.intelligenthome.changjing.ui.AdminVerifyDialog;

public class AreaTitleFragment extends BaseFragment implements View.OnClickListener {

	@Override
	public int getLayoutId() {
		return R.layout.layout_empty;
	}

	@Override
	public void initViews(View view) {
		((ImageView) view.findViewById(R.id.btn_back))
				.setOnClickListener(this);
		((TextView) view.findViewById(R.id.title)).setText(R.string.area);
		((ImageView) view.findViewById(R.id.ic_new)).setOnClickListener(this);
		((TextView) view.findViewById(R.id.tv_new_content))
				.setText(R.string.new_area);
	}

	@Override
	public void initData(View view) {
	}

	@Override
	public void initListeners(View view) {
	}

	@Override
	public void handleMessage(Message msg) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_new:
			// The tag "Area" names this dialog in the fragment manager.
			AdminVerifyDialog.newInstance("").show(getFragmentManager(), "Area");
			break;
		case R.id.btn_back:
			getFragmentManager().popBackStack();
			break;
		}
	}

}
