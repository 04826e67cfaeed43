/*
 * Binds one ActTypeAndPayMethod item into a row of ActTypeAdapter. It loads the item's image into
 * the icon with Picasso and shows the item's name, and xUtils fills both views from the R.id.iv
 * and R.id.tv ids.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

/**
 * 活动类型与支付方式_视图
 */
class ActTypeViewHolder extends IBaseAdapter<ActTypeAndPayMethod>.IBaseItemHolder {
	final ActTypeAdapter adapter;
    @ViewInject(R.id.iv)
    private ImageView icon;
    @ViewInject(R.id.tv)
    private TextView label;
    final Context context;
    
    ActTypeViewHolder(ActTypeAdapter adapter, Context context) {
		// This qualified super call is required because IBaseItemHolder is an inner class of
		// IBaseAdapter and needs an enclosing adapter instance.
		adapter.super();
		this.adapter = adapter;
		this.context = context;
	}
    
    @Override
	public void bind(int position, ActTypeAndPayMethod entity) {
		// With an empty img the icon is left as it is; otherwise the noface image shows while
		// loading.
		if (StringUtils.isNotEmpty(entity.img)) {
            Picasso.with(context)
                    .load(entity.img)
                    .placeholder(R.mipmap.noface)
                    .centerInside()
                    .fit()
                    .into(icon);
        }
        // Appending an empty string turns a null name into the text "null" instead of passing null
        // to setText.
        label.setText(entity.name + "");
    }
}
