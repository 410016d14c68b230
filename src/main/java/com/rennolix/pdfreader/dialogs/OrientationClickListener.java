/*
 * Applies the picked orientation list index: 0 unlocks rotation and clears userDefined, while 1
 * locks portrait and 2 locks landscape, both setting userDefined. Any other index changes nothing,
 * but the dialog still closes.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

final class OrientationClickListener implements DialogInterface.OnClickListener {

	final OrientationController controller;

	OrientationClickListener(OrientationController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			controller.activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			controller.userDefined = false;
			break;
		case 1:
			controller.activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			controller.userDefined = true;
			break;
		case 2:
			controller.activity
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			controller.userDefined = true;
			break;
		}

		dialog.dismiss();
	}

}
