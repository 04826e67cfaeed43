/*
 * Shows a bottom-anchored, screen-wide dialog whose grid lists activity types to pick from. The
 * constructor builds the dialog and fills the grid from the static JuShouAct.config. When that is
 * still null, it requests the config through ApiClient with ActConfigCallback, which fills the
 * shared adapter once a cached or network response arrives. show attaches item-click and cancel
 * handlers that close the dialog and report to the given ActTypeListener.
 */
package com.lorvizo.tongxiao.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;

import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.ActTypeAdapter;
import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.net.ApiClient;

import java.util.TreeMap;

/**
 * 活类型弹窗
 * 
 */
public class ActTypeDialog {
	Context context;
	Dialog dialog;
	private GridView gridView;
	ActTypeAdapter adapter;
	/**
	 * Created by the field initialiser before the constructor body runs, so it exists when
	 * setupDialog calls loadActTypes.
	 */
	ApiCallback callback = new ActConfigCallback(this);

	public ActTypeDialog(Context context) {
		this.context = context;
		this.setupDialog(context);
	}

	private void loadActTypes() {
		callback.setCacheKey("config");
		TreeMap<String, String> params = new TreeMap<>();
		ApiClient.getRequest(ApiClient.activityConfig, params, callback);
	}

	private void setupDialog(Context context) {
		if (dialog == null) {
			dialog = new Dialog(context, R.style.MyDialogStyleBottom);
			dialog.setContentView(R.layout.dialog_act_type);
			gridView = (GridView) dialog.findViewById(R.id.gridview);
			adapter = new ActTypeAdapter(context);
			gridView.setAdapter(adapter);
			Window dlgWin = dialog.getWindow();
			WindowManager.LayoutParams attributes = dialog.getWindow()
					.getAttributes();
			dlgWin.setGravity(Gravity.BOTTOM);
			DisplayMetrics dm = new DisplayMetrics();
			dialog.getWindow().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Window width is the full pixel width of the default display.
			attributes.width = screenWidth;
			dlgWin.setAttributes(attributes);
		}
		if (JuShouAct.config == null) {
			loadActTypes();
		} else {
			adapter.updata(JuShouAct.config.activity_types);
		}
	}

	public void show(ActTypeListener listener) {
		// A null listener attaches nothing and leaves any handlers from an earlier show in place.
		if (listener != null) {
			gridView.setOnItemClickListener(new ActTypeItemClickListener(this,
					listener));
			dialog.findViewById(R.id.btn_cancel).setOnClickListener(
					new ActTypeCancelListener(this, listener));

		}
		dialog.show();
	}

	public interface ActTypeListener {
		void onSelected(ActTypeAndPayMethod type);

		void onCancel();
	}

}
