/*
 * Shows a non-cancelable dialog for jumping to a page between 1 and maxPage, then hands the picked
 * page to the public listener through GotoPageOkListener.
 */
package com.rennolix.pdfreader.dialogs;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;

import com.rennolix.pdfreader.R;

public final class GotoPageDialog {

	Context context;

	/**
	 * Page select listener
	 */
	public PageSelectListener listener;

	public GotoPageDialog(Context context) {
		this.context = context;
	}
	
	@SuppressLint("NewApi")
	public final void showDialog(int maxPage, int currentPage) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_gotopage, null);

		// Prepare page picker
		View pageView = view.findViewById(R.id.dlg_page);

		// NumberPicker exists from API 11; on older devices GotoPageOkListener reads the same view
		// as typed text, so no picker limits apply and the range is checked only on OK.
		if (Build.VERSION.SDK_INT >= 11) {
			NumberPicker numberPicker = (NumberPicker) pageView;
			numberPicker.setMaxValue(maxPage);
			numberPicker.setMinValue(1);
			numberPicker.setValue(currentPage);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		builder.setTitle(R.string.title_dialog_gotopage);
		builder.setView(view);
		builder.setPositiveButton(R.string.ok, new GotoPageOkListener(this, pageView, maxPage));
		builder.setNegativeButton(R.string.cancel, new GotoPageCancelListener(this));
		builder.show();
	}

}
