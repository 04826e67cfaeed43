/*
 * Makes a post's topic text clickable, and the click does different things depending on the
 * adapter's type. In a list it opens a sub page hosting CircleFragment for that topic. In a detail
 * screen it closes the Activity. On a topic screen it forwards the click to the adapter's own
 * listener. The span keeps the normal link drawing but without an underline.
 */
package com.lorvizo.tongxiao.adapter;

import android.os.Bundle;

class TopicClickSpan extends android.text.style.ClickableSpan
{
	final com.lorvizo.tongxiao.adapter.CircleListAdapter.CircleItemHolder holder;
	final com.lorvizo.tongxiao.entity.CircleEntity circle;

	TopicClickSpan(com.lorvizo.tongxiao.adapter.CircleListAdapter.CircleItemHolder circleitemholder, com.lorvizo.tongxiao.entity.CircleEntity circleentity)
	{
		super();
		holder = circleitemholder;
		circle = circleentity;
	}

	@Override
	public void onClick(android.view.View view)
	{
		// Types other than list, topic and detail ignore the click.
		switch (holder.adapter.type)
		{
		default:
			return;

		case com.lorvizo.tongxiao.adapter.CircleListAdapter.TYPE_LIST:
			android.os.Bundle bundle = new Bundle();
			// The bundle names CircleFragment as the page to show and carries the post's tag as
			// the "topic" extra.
			bundle.putString("className", com.lorvizo.tongxiao.circle.CircleFragment.class.getName());
			bundle.putSerializable("topic", circle.tag);
			// The sub page is started from the adapter's fragment when one is set, otherwise from
			// the context.
			if (holder.adapter.fragment == null)
			{
				com.lorvizo.tongxiao.SubPageAct.start(holder.adapter.mContext, bundle);
				return;
			} else
			{
				com.lorvizo.tongxiao.SubPageAct.start(holder.adapter.fragment, bundle);
				return;
			}
		case com.lorvizo.tongxiao.adapter.CircleListAdapter.TYPE_DETAIL:
			// The detail type only closes the screen when the context is an Activity.
			if (holder.adapter.mContext instanceof android.app.Activity)
			{
				((android.app.Activity)holder.adapter.mContext).finish();
				return;
			}
			break;

		case com.lorvizo.tongxiao.adapter.CircleListAdapter.TYPE_TOPIC:
			// With no listener set on the adapter, a topic click does nothing.
			if (holder.adapter.onClickListener != null)
			{
				holder.adapter.onClickListener.onClick(view);
				return;
			}
			break;
		}
	}

	@Override
	public void updateDrawState(android.text.TextPaint textpaint)
	{
		// The parent sets the link colour and an underline, and the next line then removes the
		// underline.
		super.updateDrawState(textpaint);
		textpaint.setUnderlineText(false);
	}
}
