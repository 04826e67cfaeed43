/*
 * Profile screen for one user, whose id arrives as the "arg0" argument. onCreate stores userId,
 * initView sets up the photo grid, and initData requests the profile with UserDetailBindCallback
 * as the receiver. bindUserDetail fills the views and picks the operate button's action from
 * is_friend. The friend listeners call postUserAction, whose reply goes to
 * UserDetailRefreshCallback. The click handlers open the circle, the activity list, the report
 * dialog or the head photo viewer.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.PhotoAlbumAdapter;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.entity.UserDetailEntity;
import com.lorvizo.tongxiao.photo.PhotoViewerAct;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UserInfoFragment extends BaseFragment {
    @ViewInject(R.id.headIv)
    private ImageView headImage;
    @ViewInject(R.id.sexIv)
    private ImageView sexImage;
    @ViewInject(R.id.handsUpIdTv)
    private TextView handsUpIdText;
    @ViewInject(R.id.nameTv)
    private TextView nameText;
    @ViewInject(R.id.signatureTv)
    private TextView signatureText;
    @ViewInject(R.id.create_activityTv)
    private TextView createActivityText;
    @ViewInject(R.id.post_numberTv)
    private TextView postNumberText;
    @ViewInject(R.id.like_countTv)
    private TextView likeCountText;
    @ViewInject(R.id.gradeTv)
    private TextView gradeText;
    @ViewInject(R.id.majorTv)
    private TextView majorText;
    @ViewInject(R.id.hometownTv)
    private TextView hometownText;
    @ViewInject(R.id.operateBtn)
    private TextView operateButton;
    @ViewInject(R.id.gridview)
    private GridView photoGrid;
    private PhotoAlbumAdapter photoAdapter;
    /**
     * 用户id
     */
    String userId;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    void bindUserDetail(UserDetailEntity user) {
        if (StringUtils
                .isNotEmpty(user.head_img)) {
            // The tag keeps head_img_l for the headIv click, which opens it in PhotoViewerAct.
            // head_img is the image drawn here.
            headImage.setTag(user.head_img_l + "");
            if (StringUtils.
                    isNotEmpty(user.head_img)) {
                Picasso
                        .with(activity).load(user.head_img).placeholder(R.mipmap.noface)
                        .centerCrop()
                        .fit().into(headImage);
            }
        }

        // Any sex value other than "1", null included, shows the female icon.
        sexImage.setImageResource("1".equals(user.sex) ? R.mipmap.male_s
                : R.mipmap.female_s);
        nameText.setText(user.showname);
        signatureText.setText(user.signature == null ? "" : user.signature);
        createActivityText.setText(user.create_activities + "");
        postNumberText.setText(user.post_number + "");
        likeCountText.setText(user.like_count + "");

        // At most four posts are shown: six posts give size 4 and two give 2. A null list leaves
        // the grid as it was.
        if(user.posts != null){
            int size = user.posts.size();
            size = size > 4 ? 4 : size;
            // Each cell is a quarter of the screen width less 170dp. A 1080 px screen with
            // dp2px(170) of 510 gives 570 / 4, about 142 px.
            photoAdapter
                    .setWidth((ScreenUtil.getScreenWidth() - StringUtils
                            .dp2px(170.0F)) / 4);
            photoAdapter.updata(user.posts.subList(0, size));
        }

        handsUpIdText.setText(user.id + "");
        majorText.setText(user.major + "");
        gradeText.setText(user.grade + "");
        hometownText.setText(user.hometown == null ? "" : user.hometown);

        // Each known is_friend value sets the operate button's text and listener, except "-1",
        // which hides the button's parent. An unknown value leaves the button as it was.
        if ("-1".equals(user.is_friend)) {
            ((View) operateButton.getParent()).setVisibility(View.GONE);
        } else if ("0".equals(user.is_friend)) {
            operateButton.setText("申请加为好友");
            operateButton
                    .setOnClickListener(new AddFriendClickListener(this, user));
        } else if ("1".equals(user.is_friend)) {
            operateButton.setText("已经申请等待通过");
            // The listener is cleared, so a tap here sends nothing.
            operateButton.setOnClickListener(null);
        } else if ("2".equals(user.is_friend)) {
            operateButton.setText("同意加为好友");
            operateButton.setOnClickListener(new AcceptFriendClickListener(this, user));
        } else if ("3".equals(user.is_friend)) {
            operateButton.setText("发消息");
            operateButton.setBackgroundResource(R.drawable.shape_oval_button_blue);
            operateButton.setOnClickListener(new StartChatListener(this, user));
        }
    }

    void loadUserDetail(String userId) {
        // The URL is built from the parameter rather than the field. The reply goes to
        // UserDetailBindCallback with activity as its context.
        ApiClient.getRequest(
                ApiClient.getUserDetailUrl(userId), null,
                new UserDetailBindCallback(this, activity));
    }

    final void postUserAction(String apiUrl, String targetUserId, String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("user_id", targetUserId);

        // An empty type, as AddFriendClickListener sends, leaves the type field out, so the form
        // holds only user_id.
        if (StringUtils.isNotEmpty(type)) {
            params.put("type", type);
        }

        ApiClient.postForm(apiUrl,
                params, new UserDetailRefreshCallback(this, activity));
    }

    @Override
    @OnClick({R.id.circleBtn, R.id.circleLly, R.id.reportBtn, R.id.actBtn,
            R.id.photoTv, R.id.headIv})
    public void onClick(View v) {
        // circleBtn, circleLly and photoTv share the openUserCircle path.
        switch (v.getId()) {
            case R.id.circleBtn:
            case R.id.circleLly:
            case R.id.photoTv:
                openUserCircle(v);
                break;

            case R.id.actBtn:
                Bundle bundle = new Bundle();
                bundle.putString("className",
                        ActListFragment.class.getName());
                bundle.putSerializable("creater_userid", userId);
                SubPageAct.start(this, bundle);
                break;
            case R.id.reportBtn:
                // 举报
                new AlertDialogHelper(activity, R.mipmap.alert_icon, "是否举报该用户？",
                        "确定", "取消", new ReportConfirmListener(
                        this)).show();
                break;
            case R.id.headIv:
                // The head image opens only when bindUserDetail has set a non-empty tag, so a tap
                // before the profile loads does nothing.
                if (v.getTag() != null && StringUtils
                        .isNotEmpty(v.getTag().toString())) {
                    Intent intent = new Intent(activity,
                            PhotoViewerAct.class);
                    ArrayList<String> list = new ArrayList<String>();
                    list.add(v.getTag().toString());
                    // PhotoViewerAct receives a one-item list under the key "str".
                    intent.putStringArrayListExtra("str", list);
                    activity.
                            startActivity(intent);
                }
                break;
        }
    }

    public void openUserCircle(View v) {

        Bundle bundle = new Bundle();
        bundle.putString("className",
                CircleFragment.class.getName());
        bundle.putString("toview_user_id", userId);
        // The name comes from nameText, so it is the user's name only after bindUserDetail has
        // run.
        bundle.putString("name", nameText.getText()
                .toString());
        SubPageAct.start(activity, bundle);
    }

    @Override
    protected void initView() {
        super.initView();

        showTitleAndBack(R.string.title_user_detail);
        // The adapter is built once and kept on the fragment, so the grid and bindUserDetail use
        // the same instance.
        if (photoAdapter == null) {
            photoAdapter = new PhotoAlbumAdapter(activity);
        }
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
    }

    @Override
    protected void initData() {
        super.initData();

        // Uses the userId stored in onCreate, so onCreate must have run first.
        loadUserDetail(userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() is dereferenced, so the fragment must be created with an arguments
        // Bundle. A missing arg0 gives an empty id.
        userId = getArguments().getString("arg0", "");
    }
}
