/*
 * Handles a tap on a brand row by sending that Brand and the activity's uid to
 * AirStepKnownActivity and waiting for its result.
 */
package com.example.intelligenthome.hwb;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import model.Brand;

class BrandClickListener implements AdapterView.OnItemClickListener {

	final HwbSelectModeActivity activity;

	BrandClickListener(HwbSelectModeActivity hwbSelectModeActivity) {
		activity = hwbSelectModeActivity;
	}

	@Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Brand brand = (Brand) parent.getItemAtPosition(position);
		// The result comes back under REQUEST_SELECT_MODE, where HwbSelectModeActivity passes it
		// on to its own caller and finishes.
		activity.startActivityForResult(new Intent(activity, AirStepKnownActivity.class).putExtra(
				"AdapterItem", brand).putExtra("uid", activity.uid), HwbSelectModeActivity.REQUEST_SELECT_MODE);
	}

}
