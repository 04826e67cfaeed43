/*
 * Backs an activity list view with ActEntity rows, each drawn by an ActViewHolder that is created
 * once per inflated row and reused through the view tag. Data enters through addItem, addList or
 * updata, which call notifyDataSetChanged, and getView passes each entity with its position to
 * ActViewHolder.bind. bind fills in the title, creator, times, site, wanted headcount, payment and
 * an optional photo. It also wires the cancel button to an ActCancelClickListener that carries the
 * row position toward cancelAct. Taps on the creator's head, name, subtitle or age open that
 * creator's UserInfoFragment page.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.util.NumberUtils;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.ActEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.squareup.picasso.Picasso;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActListAdapter extends BaseAdapter {

	/**
	 * Starts empty rather than null, but updata can swap in the caller's own list, and getCount
	 * tolerates that list being null.
	 */
	private List<ActEntity> mList = new ArrayList<ActEntity>();
	private LayoutInflater mInflater;
	Context mContext;
	/**
	 * The first addItem sets this to true and nothing here clears it; from then on every bound row
	 * hides the parent container of the hands-up count.
	 */
	private boolean hideCount;

	public ActListAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	/**
	 * Posts an empty form to the cancel URL for act_id and passes this adapter and pos to
	 * ActListRemoveCallback.
	 */
	final void cancelAct(String act_id, final int pos){
		HashMap<String, String> params = new HashMap<String, String>();
		ApiClient.postForm(ApiClient.getActivityCancelUrl(act_id), params, new ActListRemoveCallback(ActListAdapter.this,pos));
	}
	public void addItem(ActEntity data) {
		if (data != null) {
			mList.add(data);
			hideCount = true;
			notifyDataSetChanged();
		}
	}
	public void addList(List<ActEntity> list) {
		if (list != null) {
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	/**
	 * Does not call notifyDataSetChanged, so the screen keeps the old rows until a later add or
	 * updata notifies.
	 */
	public void clearData() {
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
		// The row position doubles as the id, so ids shift when rows are removed.
		return position;
	}

	public String begin_id;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取holder
		ActViewHolder holder;
		if (convertView == null) {
			// Rows hosted in a SubPageAct use the detail layout and all others the plain list
			// layout. ViewUtils.inject fills the holder's fields from whichever one is inflated.
			convertView = mInflater.inflate(mContext instanceof SubPageAct?R.layout.item_act_list_for_detail:R.layout.item_act_list,
					null);
			holder = new ActViewHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		} else {
			holder = (ActViewHolder) convertView.getTag();
		}
		// 填充数据
		ActEntity data = (ActEntity) getItem(position);
		holder.bind(data,position);
		
		return convertView;
	}

	public void removeOneItem(int position) {
		if (mList.size() > position) {
			mList.remove(position);
			notifyDataSetChanged();
		}
	}

	/**
	 * Keeps the given list instance itself, not a copy, so the caller's later changes show on the
	 * next notify.
	 */
	public void updata(List<ActEntity> list) {
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * Holds one row's injected views. As click listener for the creator widgets, it relies on bind
	 * having stored the creator id in headView's tag.
	 */
	public class ActViewHolder implements View.OnClickListener{
		final ActListAdapter adapter = ActListAdapter.this;
		
		@ViewInject(R.id.titleTv)
		private TextView titleView;
		@ViewInject(R.id.subTv)
		private TextView subView;
		@ViewInject(R.id.timeTv)
		private TextView timeView;
		@ViewInject(R.id.createTimeTv)
		private TextView createTimeView;
		@ViewInject(R.id.siteTv)
		private TextView siteView;
		@ViewInject(R.id.whoTv)
		private TextView whoView;
		@ViewInject(R.id.payMethodTv)
		private TextView payMethodView;
		@ViewInject(R.id.nameTv)
		private TextView nameView;
		@ViewInject(R.id.ageTv)
		private TextView ageView;
		@ViewInject(R.id.handsUpTv)
		private TextView handsUpView;

		@ViewInject(R.id.delBtn)
		private TextView deleteButton;
		@ViewInject(R.id.tagTv)
		private TextView tagView;

		@ViewInject(R.id.headIv)
		private AsyncImageView headView;
		@ViewInject(R.id.photoIv)
		private ImageView photoView;

		public void bind(final ActEntity data, int position) {
			if (data == null) {
				return;
			}
			// A new listener on each bind carries this row's current entity and position, not
			// those of the row's earlier use.
			deleteButton.setVisibility(data.can_cancel?View.VISIBLE:View.GONE);
			deleteButton.setOnClickListener(new ActCancelClickListener(ActViewHolder.this,data,position));
			headView.setOnClickListener(this);
			nameView.setOnClickListener(this);
			subView.setOnClickListener(this);
			ageView.setOnClickListener(this);
			
			titleView.setText(data.name + "");
			// Formats R.string.hands_up_num with hand_uped_number and two color values, unless
			// addItem has set hideCount.
			if(!hideCount){
				CharSequence hands_up = StringUtils.highlightFormat(mContext, R.string.hands_up_num, data.hand_uped_number,
						0xFF00CDAE,mContext.getResources().getColor(R.color.gray_a6));
				handsUpView.setText(hands_up);
			}else{
				((ViewGroup)handsUpView.getParent()).setVisibility(View.GONE);
			}

			UserEntity creater = data.creater;

			if (creater != null) {
				String tag = creater.tag_name;
				tagView.setText("" + tag);
				tagView.setVisibility(StringUtils.isNotEmpty(tag) ? View.VISIBLE : View.GONE);
				headView.setTag(data.creater.id);
				nameView.setText("" + creater.showname);
				subView.setText(creater.major + "("+creater.enrol_time+"级)");
				// Sex "1" picks the male badge; any other value, null included, picks the female
				// one.
				ageView.setBackgroundResource("1".equals(creater.sex)?R.mipmap.male:R.mipmap.female);
				ageView.setText(""+creater.age);

				// An empty head_img loads the default face explicitly, so a recycled row does not
				// keep the previous creator's picture.
				if (StringUtils.isNotEmpty(creater.head_img)) {
					Picasso.with(mContext).
                            load(creater.head_img).placeholder(R.mipmap.noface).
									centerCrop().
									fit().
                            into(headView);
				} else{
					Picasso.with(mContext).
                            load(R.mipmap.noface).
									centerCrop().
									fit().
                            into(headView);
                }
			}

            //发起时间
            createTimeView.setText(StringUtils.formatTime(data.created_at+""));
			//活动时间
			timeView.setText(data.activity_time);
			//活动地点
			siteView.setText(data.activity_site);

			// Builds the headcount text: boys "2" and girls "3" give "约2位男生，约3位女生", girls "3"
			// alone gives "约3位女生". Zero counts and values NumberUtils.isNumber rejects are left
			// out.
			String who = "";
			if(NumberUtils.isNumber(data.need_number_of_boy)){
				int boys = Integer.valueOf(data.need_number_of_boy);
				if(boys>0) who += "约"+boys+"位男生";
			}
			if(NumberUtils.isNumber(data.need_number_of_girl)){
				int girls = Integer.valueOf(data.need_number_of_girl);
				if(girls>0) {
					if(StringUtils.isNotEmpty(who)){
						who += "，";
					}
					who += "约"+girls+"位女生";
				}
			}
			whoView.setText(who);

			//费用说明
			if(data.pay_method!=null) {
				payMethodView.setText(""+data.pay_method.name);
			}

			// The photo loads only when the host is a JuShouAct and images is non-empty, from the
			// first URL, or the no-photo image if that URL is empty.
			if(data.images!=null && data.images.size()!=0 && mContext instanceof JuShouAct){
				String url = data.images.get(0);
				if(StringUtils.isNotEmpty(url)){
					Picasso.with(mContext).
                            load(url).placeholder(R.mipmap.nophoto).
                            centerCrop().
                            fit().
							into(photoView);
				}else {
					Picasso.with(mContext).
                            load(R.mipmap.nophoto).
                            centerCrop().
                            fit().
							into(photoView);
				}
			}

		}

		@Override
		public void onClick(View view) {
			Bundle data = new Bundle();
			data.putString("className", UserInfoFragment.class.getName());
			// Passes the id that bind stored on headView as arg0 to UserInfoFragment, opened
			// through SubPageAct.
			data.putString("arg0", headView.getTag().toString());
			SubPageAct.start(mContext, data);
		}
	}

}
