/*
 * Shows CircleCommentEntity comments as rows drawn by CommentViewHolder, which is created once per
 * inflated row and reused through the view tag. Comments enter through addItem, addList or updata,
 * and getView binds each one with its position. bind prefixes a reply with its target's name,
 * formats the time, and loads the commenter's head image. Tapping that image opens the user
 * through CircleCommUserClickListener.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.CircleCommentEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.ActDetailFragment;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sea_monster.resource.Resource;
import com.squareup.picasso.Picasso;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleCommAdapter extends BaseAdapter {

	private List<CircleCommentEntity> mList = new ArrayList<CircleCommentEntity>();
	private LayoutInflater mInflater;
    private int color;
	Context mContext;
    private ActDetailFragment fragment;

    public CircleCommAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
        // Resolved once and reused as the second color passed to highlightBraces for every reply
        // row.
        color = mContext.getResources().getColor(R.color.gray_85);
    }
	public void addItem(CircleCommentEntity data) {
		if (data != null) {
			mList.add(data);
			notifyDataSetChanged();
		}
	}
	public void addList(List<CircleCommentEntity> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	public void clearData() {
		// Does not call notifyDataSetChanged; the view refreshes on the next add or updata.
		mList.clear();
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public String begin_id;
	public boolean has_more;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取holder
		CommentViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_circle_comm,
					null);
			holder = new CommentViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// 填充数据
		CircleCommentEntity item = (CircleCommentEntity) getItem(position);
		holder.bind(item,position);

		return convertView;
	}

	public void removeOneItem(int position) {
		if (mList.size() > position) {
			mList.remove(position);
			notifyDataSetChanged();
		}
	}

	public void updata(List<CircleCommentEntity> list) {
		// Stores the caller's list instance itself; a null list makes getCount return 0.
		this.mList = list;
		notifyDataSetChanged();
	}

	private boolean isCreater = false;
    
	public void setIsCreater(boolean is){
		isCreater = is;
	}

	public class CommentViewHolder {
		final CircleCommAdapter adapter = CircleCommAdapter.this;

		@ViewInject(R.id.nameTv)
		private TextView nameView;
		@ViewInject(R.id.msgTv)
		private TextView msgView;
		@ViewInject(R.id.timeTv)
		private TextView timeView;

		@ViewInject(R.id.headIv)
		private AsyncImageView headView;

		public void bind(final CircleCommentEntity data, int position) {
			// A reply with a non-empty target name is built as "回复{name:}content"; target X and
			// content "ok" give "回复{X:}ok" before highlightBraces.
			if(data.replay_to!=null && StringUtils.isNotEmpty(data.replay_to.showname)){
				CharSequence str = StringUtils.highlightBraces("回复{"+data.replay_to.showname+":}" +data.content, 0xFF00CDAE, color);
				msgView.setText(str);
			}else {
				msgView.setText(data.content + "");
			}

            //评论时间
            timeView.setText(StringUtils.formatTime(data.created_at+""));

			UserEntity creater = data.creater;

			if (creater != null) {
				headView.setTag(data.creater.id);
				if(StringUtils.isNotEmpty(creater.head_img)) {
					// A non-empty head_img is loaded by the AsyncImageView itself from a Resource
					// wrapping the parsed URI, not by Picasso.
					headView.setResource(new Resource(Uri.parse(data.creater.head_img)));
				} else {
					// Without a head image the default face shows, not the recycled row's last one.
					Picasso.with(mContext).load(R.mipmap.noface).centerCrop().fit().into(headView);
				}
				// A new listener on each bind makes a recycled row open the current commenter, not
				// the previous one.
				headView.setOnClickListener(new CircleCommUserClickListener(CommentViewHolder.this, creater));
				nameView.setText(""+creater.showname);
			}

		}

	}

}
