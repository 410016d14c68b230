/*
 * Offers an orientation choice dialog for the activity and remembers whether the user has locked
 * an orientation; that flag survives activity recreation through saveState and restoreState, which
 * use the same bundle key.
 */
package com.rennolix.pdfreader.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.provider.Settings;

import com.rennolix.pdfreader.R;

public final class OrientationController {

	Activity activity;

	boolean userDefined;

	public OrientationController(Activity activity) {
		this.activity = activity;
		userDefined = false;
	}

	public final void showDialog() {
		int location = 0;

		// With auto-rotate on and no user lock, item 0 is preselected; otherwise the current
		// orientation is used as the index, since ORIENTATION_PORTRAIT is 1 and
		// ORIENTATION_LANDSCAPE is 2, matching the list order handled by OrientationClickListener.
		if (userDefined
				|| Settings.System.getInt(activity.getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION, 0) != 1) {
			Configuration configuration = activity.getResources()
					.getConfiguration();
			location = configuration.orientation;
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(true);
		builder.setTitle(R.string.action_setorientation);
		builder.setSingleChoiceItems(R.array.orientation, location,
				new OrientationClickListener(this));
		builder.show();
	}

	public final void saveState(Bundle savedInstanceState) {
		savedInstanceState
				.putBoolean("__orientation_user_defined", userDefined);
	}

	public final void restoreState(Bundle savedInstanceState) {
		userDefined = savedInstanceState.getBoolean(
				"__orientation_user_defined", false);
	}

}
