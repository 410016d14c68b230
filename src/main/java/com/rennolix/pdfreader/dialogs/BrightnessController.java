/*
 * Loads the saved brightness and keep-screen-on choices from default shared preferences and
 * applies them to the activity window at construction. showDialog builds a dialog whose check box
 * and seek bar listeners preview changes by writing the shared windowParams; OK persists them
 * through the controller's fields, and Cancel restores the window from those fields.
 * setKeepScreenOn toggles the window flag and saves the choice immediately.
 */
package com.rennolix.pdfreader.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.SeekBar;

import com.rennolix.pdfreader.R;

public final class BrightnessController {

	Activity activity;

	boolean useSystemBrightness;

	int brightnessValue;

	public boolean keepScreenOn;

	WindowManager.LayoutParams windowParams;

	public BrightnessController(Activity activity) {
		this.activity = activity;
		// The same LayoutParams object is mutated by every listener, and each change takes effect
		// only when it is passed back to setAttributes.
		this.windowParams = activity.getWindow().getAttributes();

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		useSystemBrightness = preferences.getBoolean("brightness_usesystem",
				true);
		// Stored on a 1..255 scale; the default 127 maps to about 0.498 window brightness.
		brightnessValue = preferences.getInt("brightness_value", 127);
		keepScreenOn = preferences.getBoolean("brightness_keepscreenon", false);

		if (useSystemBrightness) {
			// -1 lets the window follow the system brightness setting.
			windowParams.screenBrightness = -1;
		} else {
			windowParams.screenBrightness = ((float) brightnessValue) / 255;
		}

		if (keepScreenOn) {
			windowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		}

		activity.getWindow().setAttributes(windowParams);
	}

	public final void showDialog() {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.dialog_brightness, null);

		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.brightness_checkbox);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.brightness_seekbar);
		checkBox.setChecked(useSystemBrightness);
		seekBar.setEnabled(!useSystemBrightness);
		// Seek bar progress is the brightness value minus one
		seekBar.setProgress(brightnessValue - 1);

		// Listen to check box clicks to enable-disable the seek bar
		checkBox.setOnCheckedChangeListener(new BrightnessCheckListener(
				this, seekBar));

		// Adjust screen brightness when changing seek bar value
		seekBar.setOnSeekBarChangeListener(new BrightnessSeekListener(this,
				checkBox));

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// Not cancelable, so the back key does not dismiss it; OK or Cancel decides whether the
		// preview is kept.
		builder.setCancelable(false);
		builder.setTitle(R.string.title_dialog_brightness);
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, new BrightnessSaveListener(
				this, checkBox, seekBar));
		builder.setNegativeButton(R.string.cancel, new BrightnessCancelListener(
				this));
		builder.show();
	}

	public final void setKeepScreenOn(boolean isEnable) {
		keepScreenOn = isEnable;

		if (isEnable) {
			windowParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		} else {
			windowParams.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		}

		activity.getWindow().setAttributes(windowParams);

		// Save screen on state
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("brightness_keepscreenon", isEnable);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

}
