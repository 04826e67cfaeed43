/*
 * Opens the photo viewer for a circle post. It passes the post's full image list under "str" and,
 * under "position", the starting index taken from the clicked thumbnail's tag.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Intent;

class PhotoClickListener
	implements android.view.View.OnClickListener
{
	final com.lorvizo.tongxiao.adapter.CircleListAdapter.CircleItemHolder holder;
	final com.lorvizo.tongxiao.entity.CircleEntity circle;

	PhotoClickListener(com.lorvizo.tongxiao.adapter.CircleListAdapter.CircleItemHolder circleitemholder, com.lorvizo.tongxiao.entity.CircleEntity circleentity)
	{
		super();
		holder = circleitemholder;
		circle = circleentity;
	}

	@Override
	public void onClick(android.view.View view)
	{
		android.content.Intent intent = new Intent(holder.adapter.mContext, com.lorvizo.tongxiao.photo.PhotoViewerAct.class);
		intent.putStringArrayListExtra("str", circle.images_l);
		// The tag must hold the index as decimal text; for example, tag "2" becomes Integer 2. A
		// non-numeric or null tag throws before the viewer starts.
		intent.putExtra("position", java.lang.Integer.valueOf(view.getTag().toString()));
		holder.adapter.mContext.startActivity(intent);
	}
}
