/*
 * Callback for a friend-delete request from a FriendListAdapter row. It toasts the server's
 * message through the row adapter's context.
 */
package com.lorvizo.tongxiao.adapter;

/**
 * Shows the server message for a friend delete, on failure and on success.
 */
class FriendDeleteCallback extends com.lorvizo.tongxiao.net.ApiCallback<com.lorvizo.tongxiao.entity.BaseEntity>
{
	/**
	 * Only the holder's adapter is used, for its mContext when toasting.
	 */
	final com.lorvizo.tongxiao.adapter.FriendListAdapter.FriendItemHolder holder;

	FriendDeleteCallback(com.lorvizo.tongxiao.adapter.FriendListAdapter.FriendItemHolder frienditemholder)
	{
		super();
		holder = frienditemholder;
	}

	@Override
	public void onError(com.lorvizo.tongxiao.entity.BaseEntity baseentity)
	{
		// The error entity must be non-null here, because getMsg is called on it without a check.
		com.lorvizo.tongxiao.widgets.ToastUtil.show(holder.adapter.mContext, baseentity.getMsg());
	}

	@Override
	public void onEntityLoaded(com.lorvizo.tongxiao.entity.BaseEntity baseentity)
	{
		// A null success body shows nothing.
		if (baseentity != null)
		{
			com.lorvizo.tongxiao.widgets.ToastUtil.show(holder.adapter.mContext, baseentity.getMsg());
		}
	}
}
