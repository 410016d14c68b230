/*
 * OK handler for the brightness dialog: it copies the check box and seek bar into the controller,
 * shifting the seek bar back up by one (progress 126 saves 127), and writes both to preferences.
 * The window already shows the previewed brightness, so no setAttributes call is needed.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

final class BrightnessSaveListener implements DialogInterface.OnClickListener {

	final BrightnessController controller;
	final CheckBox checkBox;
	final SeekBar seekBar;

	BrightnessSaveListener(BrightnessController controller, CheckBox checkBox, SeekBar seekBar) {
		this.controller = controller;
		this.checkBox = checkBox;
		this.seekBar = seekBar;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Save changes
		controller.useSystemBrightness = checkBox.isChecked();
		controller.brightnessValue = seekBar.getProgress() + 1;

		// Write to preferences
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(controller.activity);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("brightness_usesystem", controller.useSystemBrightness);
		editor.putInt("brightness_value", controller.brightnessValue);
		editor.commit();

		// Close the dialog
		dialog.dismiss();
	}

}
