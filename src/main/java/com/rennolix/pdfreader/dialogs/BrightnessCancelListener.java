/*
 * Cancel handler for the brightness dialog: it reapplies the brightness held in the controller,
 * undoing any preview from the check box or seek bar; -1 follows the system, otherwise value/255,
 * e.g. 127 gives about 0.5.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.DialogInterface;

final class BrightnessCancelListener implements DialogInterface.OnClickListener {

	final BrightnessController controller;

	BrightnessCancelListener(BrightnessController controller) {
		this.controller = controller;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (controller.useSystemBrightness) {
			controller.windowParams.screenBrightness = -1;
		} else {
			controller.windowParams.screenBrightness = ((float) controller.brightnessValue) / 255;
		}

		controller.activity.getWindow()
				.setAttributes(controller.windowParams);

		dialog.dismiss();
	}

}
