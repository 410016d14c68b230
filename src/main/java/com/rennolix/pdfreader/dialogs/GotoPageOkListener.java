/*
 * Reads the chosen page from the picker, or parses the typed text below API 11, and reports it to
 * the dialog's listener only when it lies between 1 and maxPage.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import com.rennolix.pdfreader.R;

final class GotoPageOkListener implements DialogInterface.OnClickListener {
	
	final GotoPageDialog dialog;
	
	final View view;
	
	final int minPage;
	
	final int maxPage;
	
	GotoPageOkListener(GotoPageDialog dialog, View view, int maxPage) {
		this.dialog = dialog;
		this.view = view;
		this.minPage = 1;
		this.maxPage = maxPage;
	}
	
	@Override
	public void onClick(DialogInterface dialogI, int which) {
		// Fire page select event
		int value;
		
		if (Build.VERSION.SDK_INT >= 11) {
			value = ((NumberPicker) view).getValue();
		} else {
			EditText editText = (EditText) view;
			try {
				value = Integer.parseInt(editText.getText().toString());
			} catch (NumberFormatException e) {
				// Invalid input is reported as a missing page below
				value = 0;
			}
		}

		// Out-of-range or unparsable input, e.g. 0 or maxPage + 1, only shows a toast; the dialog
		// is dismissed either way.
		if (value < minPage || value > maxPage) {
			Toast.makeText(dialog.context,
					dialog.context.getString(R.string.gotopage_pagenotfound),
					Toast.LENGTH_SHORT).show();
		} else {
			// With no listener set, a valid selection is dropped.
			if(dialog.listener != null) {
				dialog.listener.onPageSelected(value);
			}
		}

		dialogI.dismiss();
	}

}
