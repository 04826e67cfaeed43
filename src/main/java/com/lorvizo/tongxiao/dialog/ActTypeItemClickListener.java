/*
 * Handles a tap on a grid cell of ActTypeDialog: closes the dialog and passes the tapped adapter
 * item to onSelected.
 */
package com.lorvizo.tongxiao.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;

class ActTypeItemClickListener implements AdapterView.OnItemClickListener {
	final ActTypeDialog dialog;
	final ActTypeDialog.ActTypeListener listener;


	ActTypeItemClickListener(ActTypeDialog dialog, ActTypeDialog.ActTypeListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		dialog.dialog.dismiss();
		// The cast expects the adapter to return ActTypeAndPayMethod items for every position.
		listener.onSelected((ActTypeAndPayMethod) parent.getAdapter().getItem(
				position));
	}

}
