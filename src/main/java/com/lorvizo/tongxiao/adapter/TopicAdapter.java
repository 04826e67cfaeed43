/*
 * Feeds a list view with topic rows. Each row shows the topic name between # signs and, when the
 * topic has a hot value, a second line with either the participant count or a create-new-topic
 * label. Data comes in through updata, which replaces the list and redraws. Rows are reused
 * through a ViewHolder kept in the view's tag and filled by xUtils injection.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.Topic;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题
 */
public class TopicAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Topic> mList = new ArrayList<Topic>();
	public int checkedPos;

	public TopicAdapter(Context context) {
		super();
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// updata can set mList to null, so the count falls back to 0.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder; 
		if (convertView == null) {
			// Inflating with a null parent means the root layout params in item_topic are not
			// applied.
			convertView = mInflater.inflate(R.layout.item_topic, null);
			holder = new ViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each call rebinds the reused holder, so every view it touches must be set in both
		// branches of bind.
		holder.bind(mList.get(position));
		return convertView;
	}

	public class ViewHolder {
		@ViewInject(R.id.text0)
		private TextView topicName;
		@ViewInject(R.id.text1)
		private TextView hotText;

		public void bind(final Topic entity) {
			topicName.setText("#" + entity.name + "#");
			// Without a hot value the second line is hidden, which also clears what a reused row
			// showed before.
			if (StringUtils.isNotEmpty(entity.hot)) {
				String hotStr = entity.hot + "人参与该话题";

				int id = 0;

				try {
					// An id that is not an integer is logged and treated as 0, so the row shows
					// the normal participant line.
					id = Integer.valueOf(entity.id);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

				// a negative id marks the entry for creating a new topic
				if (id < 0) {
					hotStr = "创建新话题";
				}

				hotText.setText(hotStr);
				hotText.setVisibility(View.VISIBLE);
			} else {
				hotText.setVisibility(View.GONE);
			}
		}
	}

	public void updata(List<Topic> data) {
		// The caller's list is kept by reference, so the caller's later changes appear on the next
		// redraw.
		mList = data;
		notifyDataSetChanged();
	}
}
