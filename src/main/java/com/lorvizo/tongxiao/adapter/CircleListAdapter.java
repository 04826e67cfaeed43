/*
 * Lists circle posts, one per row. getView reuses or inflates a row, CircleItemHolder.bind fills
 * it from a CircleEntity, and the row itself gets a click listener for the post's detail. bind
 * stores the post id, the entity, the can_delete flag and the creator id as view tags, and onClick
 * reads them back for several actions: open the user page or the detail page, ask before delete,
 * shield or report, like or unlike, or open the post menu. del, like and shield post empty forms
 * to URLs built by ApiClient and hand the result to callback objects that get this adapter.
 * Because the tags are set in bind, taps on a row act on the post it last showed.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.dialog.MenuDialog;
import com.lorvizo.tongxiao.entity.CircleEntity;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.circle.CircleDetailFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sea_monster.resource.Resource;
import com.squareup.picasso.Picasso;

import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CircleListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	Context mContext;
	BaseFragment fragment;
	
	public static final int TYPE_LIST = 0;
	public static final int TYPE_TOPIC = 1;
	public static final int TYPE_DETAIL = 3;
	int type = TYPE_LIST;
	
	List<CircleEntity> mList = new ArrayList<CircleEntity>();
	private boolean hideCount;
	View.OnClickListener onClickListener;
	private int width;
	boolean isDetailPage;
	public String begin_id;
	
	public CircleListAdapter(Context context) {
		super();
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		// Image cell size in pixels is a third of what is left of the screen width after 80dp and
		// 4 more pixels, minus 1. On a 1080px screen where 80dp is 240px: (1080 - 240 - 4) / 3 - 1
		// = 277.67, cut to 277.
		width = (int) ((ScreenUtil.getScreenWidth() - StringUtils.dp2px(80.0F) - 4) / 3F - 1);
	}
	
	public CircleListAdapter(Context context, boolean isDetailPage) {
		super();
		mContext = context;
		this.isDetailPage = isDetailPage;
		mInflater = LayoutInflater.from(mContext);
		width = (int) ((ScreenUtil.getScreenWidth() - StringUtils.dp2px(80.0F) - 4) / 3F - 1);
	}

	/**
	 * Keeps the given list itself, not a copy, so later edits through this adapter change the
	 * caller's list too.
	 */
	public void updata(List<CircleEntity> list){
		mList = list;
		notifyDataSetChanged();
	}
	
	public void addList(List<CircleEntity> list) {
		if (null != list){
			mList.addAll(list);
			notifyDataSetChanged();
		}
	}
	public void addItem(CircleEntity circleEntity) {
		if (null != circleEntity){
			// Appends at the end, so a new item appears as the last row.
			mList.add(circleEntity);
			hideCount = true;
			notifyDataSetChanged();
		}
	}
	/**
	 * An index at or past the end is ignored.
	 */
	public void removeOneItem(int index){
		if(mList.size() > index){
			mList.remove(index);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Does not notify; rows change on screen only after a later notify.
	 */
	public void clearData(){
		mList.clear();
	}

	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    View rowView = convertView;
        CircleItemHolder holder = null;
        // Read before any new row is inflated: a recycled row gives its last measured height and a
        // new one gives 0. The detail click listener gets this value.
        final int height = rowView != null ? rowView.getHeight() : 0;
        if (rowView == null) {
			rowView = mInflater.inflate(R.layout.item_circle_list, null);
			holder = new CircleItemHolder();
	    	ViewUtils.inject(holder, rowView);
			rowView.setTag(holder);
		} else {
			holder = (CircleItemHolder) rowView.getTag();
		}
        CircleEntity item = (CircleEntity) getItem(position);
		holder.bind(item);
		// Set on every call so a recycled row opens the post it now shows, not the earlier one.
		rowView.setOnClickListener(new CircleDetailClickListener(this, item, height));

		return rowView;
	}

	public class CircleItemHolder implements View.OnClickListener {
		final CircleListAdapter adapter = CircleListAdapter.this;
		@ViewInject(R.id.nameTv) private TextView nameTv;
		@ViewInject(R.id.ageTv) private TextView ageTv;
		@ViewInject(R.id.subTv) private TextView subTv;
		@ViewInject(R.id.timeTv) private TextView timeTv;
		@ViewInject(R.id.commTv) public TextView commTv;
		@ViewInject(R.id.zanTv) private TextView zanTv;
		@ViewInject(R.id.titleTv) private TextView titleTv;
		@ViewInject(R.id.headIv) public AsyncImageView headIv;
		@ViewInject(R.id.imageGlt) private ViewGroup imageGrid;
		@ViewInject(R.id.operateBtn) private ImageView operateBtn;
		@ViewInject(R.id.delBtn) private TextView delBtn;
		@ViewInject(R.id.tagTv) private TextView tagTv;		
		@ViewInject(R.id.likeIv) ImageView likeIv;
		@ViewInject(R.id.addOneTv) TextView addOneTv;
		
		public void setListType(int type){
			CircleListAdapter.this.type = type;
		}
		
		public void bind(CircleEntity item) {
			if(null != item){
				// These tags carry the data onClick needs. operateBtn gets the post id and
				// can_delete; zanTv and delBtn get the post id and, under tag_second, the whole
				// entity.
				operateBtn.setTag(item.id);
				operateBtn.setTag(R.id.tag_second, item.can_delete);
				zanTv.setTag(item.id);
				delBtn.setTag(item.id);
				zanTv.setTag(R.id.tag_second, item);
				delBtn.setTag(R.id.tag_second, item);
				delBtn.setVisibility(item.can_delete ? View.VISIBLE : View.GONE);
				
				// The title shows when there is content or a tag object; a tag with an empty name
				// falls back to plain content.
				if(StringUtils.isNotEmpty(item.content) || null != item.tag){
					
					if(null != item.tag && StringUtils.isNotEmpty(item.tag.name)){
						// For tag name "运动" and content "hi" the text is "#运动# hi", and both spans
						// cover the first 5 characters, "#运动# ".
						String str = "#" + item.tag.name + "# ";						
						SpannableString content = new SpannableString(str + (item.content != null ? item.content : ""));
						content.setSpan(new TopicClickSpan(this, item), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						content.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.js_green)), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						titleTv.setText(content);
						// Without LinkMovementMethod the TextView does not pass taps to clickable
						// spans in its text.
						titleTv.setMovementMethod(LinkMovementMethod.getInstance());
					}else{						
						titleTv.setText(item.content);
					}
					titleTv.setVisibility(View.VISIBLE);
				}else{
					titleTv.setVisibility(View.GONE);
				}
				
				timeTv.setText(StringUtils.formatTime(item.created_at+""));
				String comment = "评论";
				// Empty or "0" counts show the labels "评论" and "赞" in place of a number.
				if(!StringUtils.isEmpty(item.comment_count) && !"0".equals(item.comment_count)){
					comment = item.comment_count;
				}
				
				String like = "赞";
				if(!StringUtils.isEmpty(item.like_count) && !"0".equals(item.like_count)){
					like = item.like_count;
				}
				
				commTv.setText(comment);
				zanTv.setText(like);
				// The icon and text color follow is_liked, so they change only after the entity is
				// updated and the row is bound again.
				zanTv.setCompoundDrawablesWithIntrinsicBounds(item.is_liked ? R.mipmap.liked : R.mipmap.like, 0, 0, 0);
				zanTv.setTextColor(mContext.getResources().getColor(item.is_liked ? R.color.js_green : R.color.gray_a6));
				
				if(item.creater != null){
					String tagName = item.creater.tag_name;
					tagTv.setText(tagName + "");
					tagTv.setVisibility(StringUtils.isNotEmpty(tagName) ? View.VISIBLE : View.GONE);
					
					operateBtn.setTag(R.id.tag_first, item.creater.id);
					headIv.setTag(item.creater.id);
					nameTv.setText(item.creater.showname+"");
					subTv.setText(item.creater.major + "(" + item.creater.enrol_time + "级" + ")");
					// Any sex value other than "1" gets the female background.
					ageTv.setBackgroundResource("1".equals(item.creater.sex) ? R.mipmap.male : R.mipmap.female);
					ageTv.setText(item.creater.age+"");
					
					// Without a head image URL the default face is loaded, so a recycled row does
					// not keep the last author's picture.
					if(StringUtils.isNotEmpty(item.creater.head_img)){						
						headIv.setResource(new Resource(Uri.parse(item.creater.head_img)));
					}else{
						Picasso.with(mContext).load(R.mipmap.noface).centerCrop().fit().into(headIv);
					}
					
				}else{					
					// No creator: no id stays from the post the recycled row showed before.
					operateBtn.setTag(R.id.tag_first, null);
					headIv.setTag(null);
					Picasso.with(mContext)
					.load(R.mipmap.noface)
					.centerCrop()
					.fit()
					.into(headIv);
					nameTv.setText("");
					subTv.setText("");
				}
				
				// Hides the whole grid when there are no images.
				if(item.images == null || item.images.size() == 0){
					imageGrid.setVisibility(View.GONE);
				}else{
					int count = item.images.size();
						
					// The grid is expected to hold nine ImageView children. Images past the ninth
					// are not shown, and cells past the image count are set to GONE.
					for (int i = 0; i < 9; i++) {
						ImageView view = (ImageView) imageGrid.getChildAt(i);
						// The cell's index in the grid is kept as its tag.
						view.setTag(i);
						
						if(count > i){
							int w = width;

							// A lone image is drawn at double size: with width 277 it is 554 by
							// 554 pixels.
							if(count == 1){
								w *= 2;
							}
							
							view.getLayoutParams().width = w;
							view.getLayoutParams().height = w;

							view.setScaleType(ImageView.ScaleType.CENTER_CROP);		
							String imageUrl = item.images.get(i);
							if (StringUtils.isNotEmpty(imageUrl)){
				            	Picasso.with(mContext)
							       .load(imageUrl)
							       .resize(w, w)
							       .centerCrop()
							       .into(view);
				            }else{
				            	Picasso.with(mContext)
							       .load(R.mipmap.nophoto)
							       .resize(w, w)
							       .centerCrop()
							       .into(view);
				            }
							
							// A new listener is set on each bind, tying the cell to the current
							// post.
							view.setOnClickListener(new PhotoClickListener(this, item));
							view.setVisibility(View.VISIBLE);
						}else{	
							view.setVisibility(View.GONE);
						}
					}
					
					imageGrid.setVisibility(View.VISIBLE);
				}
			}
		}
		
		@OnClick({R.id.zanTv, R.id.commTv, R.id.delBtn, R.id.operateBtn, R.id.headIv, R.id.nameTv, R.id.ageTv, R.id.subTv})
		@Override
		public void onClick(View v) {
			Bundle bundle;
			switch (v.getId()){
				case R.id.headIv:
				case R.id.nameTv:
				case R.id.ageTv:
				case R.id.subTv:
					// A null tag means the post had no creator, so there is no user page to open.
					if (headIv.getTag() == null)
						break;
					bundle = new Bundle();
					bundle.putString("className", UserInfoFragment.class.getName());
					bundle.putString("arg0", headIv.getTag().toString());
					SubPageAct.start(mContext, bundle);
					break;
				case R.id.commTv:
					bundle = new Bundle();
					bundle.putString("className", CircleDetailFragment.class.getName());
					// Opens the detail page for this row's entity with input set to true.
					bundle.putString("arg0", ((CircleEntity)zanTv.getTag(R.id.tag_second)).id);
					bundle.putSerializable("entity", (CircleEntity) zanTv.getTag(R.id.tag_second));
					bundle.putBoolean("input", true);
					SubPageAct.start(mContext, bundle);
					break;
				case R.id.delBtn:
					// The menu's delete button carries only the post id: the row's entity goes with it.
					if (v.getTag(R.id.tag_second) == null)
						v.setTag(R.id.tag_second, zanTv.getTag(R.id.tag_second));
					new AlertDialogHelper(mContext, R.mipmap.alert_icon, "是否要删除该动态？", "确定", "取消", 
							new CircleDeleteConfirmListener(this, v)).show();
					break;
				case R.id.hideBtn:
					// A post without creator has no one to hide.
					if (v.getTag() == null)
						break;
					new AlertDialogHelper(mContext, R.mipmap.alert_icon, "是否要屏蔽其动态？", "确定", "取消", 
							new CircleShieldConfirmListener(this, v)).show();
					break;
				case R.id.reportBtn:
					new AlertDialogHelper(mContext, R.mipmap.alert_icon, "是否确认举报该动态？", "确定", "取消", 
							new CircleReportConfirmListener(this, v)).show();
					break;
				case R.id.zanTv:
					// The animation runs only when liking, not when taking a like back.
					CircleEntity e = (CircleEntity) v.getTag(R.id.tag_second);
					if(!e.is_liked){
						startLikeAnimation(v.getX(), v.getY());
					}
					// like sends the opposite of the current is_liked; the callback gets the
					// entity and this TextView.
					like(v.getTag().toString(), e, (TextView) v);
					break;
				case R.id.operateBtn:
					// The menu gets the post id, the creator id (null when the post has no
					// creator) and can_delete, all from tags set in bind.
					MenuDialog menuDialog = new MenuDialog(mContext, v.getTag().toString(), (String) v.getTag(R.id.tag_first), (Boolean) v.getTag(R.id.tag_second), this);
					menuDialog.show();
					break;
				default:
					break;
			}
		}
		
		/**
		 * 点赞图标放大、上浮并淡出的动画
		 */
		private void startLikeAnimation(float dx, float dy){
			// Grows the icon to 1.8 times about its center, fades it to 0.2, and moves it 150
			// pixels up from (dx, dy) while x stays at dx. It also turns the icon 20 degrees
			// within the first 10 ms. The set runs for 400 ms, speeding up, is asked to repeat 4
			// times in reverse, and keeps its last frame.
			AnimationSet set = new AnimationSet(true);
			Animation scaleAnim = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		    set.addAnimation(scaleAnim);
		    Animation alphaAnim = new AlphaAnimation(1.0f, 0.2f);
		    set.addAnimation(alphaAnim);
		    Animation translateAnim = new TranslateAnimation(dx, dx, dy, dy-150);
		    set.addAnimation(translateAnim);
		    Animation rotateAnim = new RotateAnimation(0.0f, 20.0f, dx + likeIv.getWidth(), dy - 150 + likeIv.getHeight()/2);
		    rotateAnim.setDuration(10);
		    set.addAnimation(rotateAnim);
		    set.setDuration(400);
		    set.setInterpolator(new AccelerateInterpolator());
		    set.setFillAfter(true);
		    set.setAnimationListener(new CircleLikeStartAnimation(this, dx, dy));
		    set.setRepeatCount(4);
		    set.setRepeatMode(Animation.REVERSE);
		    // likeIv is made visible before the animation starts, and the listener gets the start
		    // point.
		    likeIv.setVisibility(View.VISIBLE);
		    likeIv.startAnimation(set);
		}
	}
	
	final void del(String id, final CircleEntity e){
		Map<String, String> params = new HashMap<String, String>();
		// The post id goes into the URL, so the form has no fields; the callback gets the entity.
		String url = ApiClient.getPostDeleteUrl(id);
		ApiClient.postForm(url, params, new CircleDeleteCallback(this, e));
	}
	
	private void like(final String id, final CircleEntity e, final TextView view){
		Map<String, String> params = new HashMap<String, String>();
		// The request asks for the opposite of the current state, so a liked post is unliked and
		// any other post is liked.
		boolean like = !e.is_liked;
		String url = ApiClient.getPostVoteUrl(id, like);
		ApiClient.postForm(url, params, new CircleLikeCallback(this, e, view));
	}
	
	final void shield(String id){
		Map<String, String> params = new HashMap<String, String>();
		// id here is a user id taken from the menu's view tag, and the result goes to
		// CircleRefreshCallback.
		String url = ApiClient.getUserShieldUrl(id);
		ApiClient.postForm(url, params, new CircleRefreshCallback(this));
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}

	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	public void setFragment(BaseFragment fragment) {
		this.fragment = fragment;
	}
	
}
