/*
 * Cancel button handler for the go-to-page dialog; it only dismisses, so no page is reported to
 * the listener.
 */
package com.rennolix.pdfreader.dialogs;

import android.content.DialogInterface;

final class GotoPageCancelListener implements DialogInterface.OnClickListener {
	
	final GotoPageDialog dialog;

	GotoPageCancelListener(GotoPageDialog dialog) {
		this.dialog = dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
