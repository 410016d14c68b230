/*
 * Previews the seek bar position as window brightness while the system check box is unchecked,
 * mapping progress p to (p + 1) / 255, so progress 0 gives 1/255 rather than 0. The tracking
 * callbacks are not needed.
 */
package com.rennolix.pdfreader.dialogs;

import android.widget.CheckBox;
import android.widget.SeekBar;

final class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {
	
	final BrightnessController controller;
	
	final CheckBox checkBox;
	
	BrightnessSeekListener(BrightnessController controller, CheckBox checkBox) {
		this.controller = controller;
		this.checkBox = checkBox;
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (!checkBox.isChecked()) {
			controller.windowParams.screenBrightness = ((float) (progress + 1))
					/ 255;
			controller.activity.getWindow().setAttributes(
					controller.windowParams);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
