/*
 * Previews the system-brightness check box at once: checking sets window brightness to -1 and
 * disables the seek bar, and unchecking applies (progress + 1) / 255. Nothing is saved until OK.
 */
package com.rennolix.pdfreader.dialogs;

import android.widget.CompoundButton;
import android.widget.SeekBar;

final class BrightnessCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final BrightnessController controller;
	
	final SeekBar seekBar;
	
	BrightnessCheckListener(BrightnessController controller, SeekBar seekBar) {
		this.controller = controller;
		this.seekBar = seekBar;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		seekBar.setEnabled(!isChecked);
		if (isChecked) {
			controller.windowParams.screenBrightness = -1;
		} else {
			controller.windowParams.screenBrightness = ((float) (seekBar
					.getProgress() + 1)) / 255;
		}

		controller.activity.getWindow().setAttributes(controller.windowParams);
	}

}
