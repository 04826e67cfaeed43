/*
 * Handles a tap on a friend row's delete control. For a non-negative position it logs the friend's
 * name, passes the friend's id to the holder's deleteFriend, closes any open swipe row, then drops
 * the entry from the adapter's list and redraws.
 */
package com.lorvizo.tongxiao.adapter;

class FriendDeleteListener
	implements android.view.View.OnClickListener
{
	final com.lorvizo.tongxiao.adapter.FriendListAdapter.FriendItemHolder holder;
	final int position;

	FriendDeleteListener(com.lorvizo.tongxiao.adapter.FriendListAdapter.FriendItemHolder frienditemholder, int position)
	{
		super();
		holder = frienditemholder;
		this.position = position;
	}

	@Override
	public void onClick(android.view.View view)
	{
		if (position >= 0)
		{
			com.lorvizo.tongxiao.util.Logger.log(holder.adapter.mList.get(position).name);
			com.lorvizo.tongxiao.util.Logger.log(((com.lorvizo.tongxiao.entity.UserEntity)holder.adapter.getItem(position)).name);
			holder.deleteFriend(holder.adapter.mList.get(position).id);
			holder.adapter.swipeListView.closeOpenedItems();
			// The entry is removed only after its id is read above, because removal shifts every
			// later entry down one index.
			holder.adapter.mList.remove(position);
			holder.adapter.notifyDataSetChanged();
		}
	}
}
