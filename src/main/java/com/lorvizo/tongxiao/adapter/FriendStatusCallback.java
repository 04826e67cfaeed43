/*
 * Receives the result of a friend status request for one user. On error it toasts the server's
 * message. On a non-null response it flips the user's pending_status according to the request type
 * and refreshes the list. When the context is an Activity, it also sets result code 1002 for the
 * screen that started it.
 */
package com.lorvizo.tongxiao.adapter;

class FriendStatusCallback extends com.lorvizo.tongxiao.net.ApiCallback<com.lorvizo.tongxiao.entity.BaseEntity>
{
	final com.lorvizo.tongxiao.adapter.FriendListNewAdapter adapter;
	final com.lorvizo.tongxiao.entity.UserEntity user;
	final java.lang.String type;

	FriendStatusCallback(com.lorvizo.tongxiao.adapter.FriendListNewAdapter friendlistnewadapter, com.lorvizo.tongxiao.entity.UserEntity userentity, java.lang.String type)
	{
		super();
		adapter = friendlistnewadapter;
		user = userentity;
		this.type = type;
	}

	@Override
	public void onError(com.lorvizo.tongxiao.entity.BaseEntity baseentity)
	{
		com.lorvizo.tongxiao.widgets.ToastUtil.show(adapter.mContext, baseentity.getMsg());
	}

	@Override
	public void onEntityLoaded(com.lorvizo.tongxiao.entity.BaseEntity baseentity)
	{
		// A null entity changes nothing: the status stays as it is and the list is not refreshed.
		if (baseentity != null)
		{
			// Toggle the pending status between "3" and "1"
			java.lang.String pendingStatus;
			// Any type other than "3", including null-free unknown values, becomes "3".
			if (type.equals("3"))
			{
				pendingStatus = "1";
			} else
			{
				pendingStatus = "3";
			}
			// The entity is changed in place, so the adapter only needs notifyDataSetChanged to
			// show the new status.
			user.pending_status = pendingStatus;
			adapter.notifyDataSetChanged();
			// mContext may be a plain Context, and setResult exists only on Activity, hence the
			// instanceof guard.
			if (adapter.mContext instanceof android.app.Activity)
			{
				((android.app.Activity)adapter.mContext).setResult(1002);
			}
		}
	}
}
