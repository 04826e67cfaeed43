/*
 * Shows one activity's detail in a pull-to-refresh list: a header holds the image banner, the
 * expandable description and the sign-up count, and the rows come from handUpAdapter. onCreate
 * reads the activity id, and most requests here build their URL from it. loadDetail fetches the
 * detail into ActDetailBindCallback, and pull-to-refresh and a 1003 result both call it again.
 * Buttons, confirm dialogs and the slide-up input row go through small listener classes that call
 * back into cancelJoin, cancelActivity, postComment or sendReply. The package-private fields at
 * the end (adapters, bannerUrls, shareInfo) are state those helper classes can reach.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvizo.cbanner.ConvenientBanner;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.adapter.ActListAdapter;
import com.lorvizo.tongxiao.adapter.HandUpAdapter;
import com.lorvizo.tongxiao.db.IMGroup;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.entity.ActDetailEntity;
import com.lorvizo.tongxiao.entity.ShareInfo;
import com.lorvizo.tongxiao.im.group.GroupManager;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ExpandableTextView;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 活动详情
 */
public class ActDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnPullListener {

    /**
     * Set once in onCreate from the "arg0" argument; every request except sendReply uses it in its
     * URL.
     */
    String actId;

    /**
     * Its tag carries the sign-up status string that onClick reads; the tag is null until
     * something sets it.
     */
    @ViewInject(R.id.joinBtn)
    TextView joinBtn;

    @ViewInject(R.id.btn_im)
    TextView imBtn;

    @ViewInject(R.id.btn_edt)
    TextView editBtn;

    @ViewInject(R.id.sendBtn)
    private TextView sendBtn;

    @ViewInject(R.id.signedTv)
    TextView signedTv;

    @ViewInject(R.id.expand_text_view)
    ExpandableTextView expandTextView;

    @ViewInject(R.id.listView)
    XListView listView;

    @ViewInject(R.id.bottomLyt)
    ViewGroup bottomLayout;

    @ViewInject(R.id.commLly)
    ViewGroup commLayout;

    @ViewInject(R.id.ownerLly)
    ViewGroup ownerLayout;

    @ViewInject(R.id.commEdt)
    EditText commEdit;

    /**
     * Inflated and added to the list in initHeader; the header views below are looked up inside
     * it.
     */
    private View headerView;

    private ConvenientBanner banner;

    FrameLayout container;

    LinearLayout remarkLayout;
    TextView handsUpTv;//已报名的人

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 1003 result is passed up to the hosting activity with the same code, and the detail is
        // reloaded so this page shows the change too.
        if (resultCode == 1003) {
            activity.setResult(1003);
            loadDetail();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments; a fragment created without a Bundle fails here with a
        // NullPointerException.
        actId = getArguments().getString("arg0");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_act_detail;
    }

    @Override
    public void onKeyUpEvent(int keyCode, KeyEvent keyEvent) {
        super.onKeyUpEvent(keyCode, keyEvent);
        Logger.log(keyCode + "", keyEvent.getKeyCode() + "");
        // Releasing the back key hides the input row, whichever reply or sign-up mode it was in.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            commLayout.setVisibility(View.GONE);
        }
    }

    final void share() {
        // Does nothing until shareInfo is set; the WeChat and Moments contents both get the same
        // remark, name, url and icon.
        if (shareInfo != null) {
            //微信分享
            UMWXHandler wxHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
            wxHandler.c();

            //微信朋友圈
            UMWXHandler wxCircleHandler = new UMWXHandler(getActivity(), "YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
            wxCircleHandler.b(true);
            wxCircleHandler.c();

            com.umeng.socialize.controller.UMSocialService mController = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.share");
            // 设置分享内容，跳转URL，分享的标题和内容
            mController.a().a(SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
            WeiXinShareContent weixinContent = new WeiXinShareContent();
            weixinContent.c(shareInfo.remark);
            weixinContent.a(shareInfo.name);
            weixinContent.b(shareInfo.url);
            weixinContent.a(new UMImage(activity, shareInfo.icon));
            mController.setShareMedia(weixinContent);

            CircleShareContent circleMedia = new CircleShareContent();
            circleMedia.c(shareInfo.remark);
            circleMedia.a(shareInfo.name);
            circleMedia.a(new UMImage(activity, shareInfo.icon));
            circleMedia.b(shareInfo.url);
            mController.setShareMedia(circleMedia);
            mController.openShare(getActivity(), false);
        }
    }

    /**
     * The header is inflated with no parent and added as a list header, so the header views must
     * be found through headerView, not through the fragment layout.
     */
    final void initHeader() {
        headerView = inflater.inflate(R.layout.fragment_act_detail_header, null);
        listView.addHeaderView(headerView);
        banner = (ConvenientBanner) headerView.findViewById(R.id.convenientBanner);
        // The banner's height is four fifths of the screen width; with a 1080-pixel-wide screen
        // that is 1080 * 4 / 5 = 864 pixels.
        banner.getLayoutParams().height = ScreenUtil.getScreenWidth() * 4 / 5;
        container = (FrameLayout) headerView.findViewById(R.id.container);
        remarkLayout = (LinearLayout) headerView.findViewById(R.id.remarkLyt);
        // This overwrites the injected field with the view from the header, which is inflated
        // separately from the fragment layout.
        expandTextView = (ExpandableTextView) headerView.findViewById(R.id.expand_text_view);
        handsUpTv = (TextView) headerView.findViewById(R.id.handsUpTv);
        // The adapter is made only once and kept if initHeader runs again.
        if (actListAdapter == null) {
            actListAdapter = new ActListAdapter(activity);
        }
    }

    final void initBanner() {
        // Uses the banner found in initHeader, so initHeader must run first; the pages are built
        // from whatever bannerUrls holds at this moment.
        banner.setPages(new BannerHolderFactory(this), bannerUrls).setPageIndicator(new int[]{R.mipmap.point_half, R.mipmap.point}).setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
    }

    @Override
    protected void initView() {
        super.initView();
        showTitleAndBack("活动详情");
        actionBar.setImgBtnRListener(R.mipmap.share, new ShareClickListener(this));
        if (handUpAdapter == null) {
            handUpAdapter = new HandUpAdapter(this);
        }
        // Only pull-to-refresh is on, which is why onLoadMore is empty.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setAdapter(handUpAdapter);
        listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        loadDetail();
    }

    final void loadDetail() {
        // A plain GET with no parameters; the id travels in the URL.
        ApiClient.getRequest(ApiClient.getActivityDetailUrl(actId), null, new ActDetailBindCallback(this, activity));
    }

    final void cancelJoin() {
        HashMap<String, String> params = new HashMap<String, String>();
        // The form is posted with no fields, since the id is already in the URL.
        ApiClient.postForm(ApiClient.getActivityUnjoinUrl(actId), params, new CancelJoinCallback(this));
    }

    final void cancelActivity() {
        HashMap<String, String> params = new HashMap<String, String>();
        ApiClient.postForm(ApiClient.getActivityCancelUrl(actId), params, new SubmitCallback(this));
    }

    /**
     * The same send button serves sign-up and reply, so its listener is replaced each time the row
     * opens and the text is cleared.
     */
    private void showSignUpInput() {
        commLayout.setVisibility(View.VISIBLE);
        StringUtils.showKeyboard(commEdit);
        sendBtn.setOnClickListener(new ReplySendClickListener(this));
        commEdit.setText("");
        commEdit.setHint("输入报名信息");
    }

    public void showReplyInput(ActDetailEntity.Obj join, int position) {
        commLayout.setVisibility(View.VISIBLE);
        StringUtils.showKeyboard(commEdit);
        // The scroll to the row being replied to runs 200 ms later, after the input row has been
        // made visible and the keyboard requested.
        listView.postDelayed(new ScrollToItemTask(this, position), 200);
        sendBtn.setOnClickListener(new JoinReplyClickListener(this, join));
        commEdit.setText("");
        commEdit.setHint("输入回复内容");
    }

    @Override
    @OnClick({R.id.joinBtn, R.id.reportBtn, R.id.btn_edt, R.id.btn_im, R.id.btn_del})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.joinBtn:
                // The tag holds a status string: "1" opens sign-up input, "3" or "4" asks to
                // confirm cancelling; other values do nothing, as does the null tag left until
                // the detail has loaded.
                String st = String.valueOf(v.getTag());
                if (st.equals("1")) {
                    showSignUpInput();
                } else if (st.equals("3") || st.equals("4")) {
                    new AlertDialogHelper(activity, R.mipmap.alert_icon, "是否确认取消报名？", "确定", "取消", new JoinCancelConfirmListener(this)).show();
                }
                break;
            case R.id.reportBtn:
                new AlertDialogHelper(activity, R.mipmap.alert_icon, "是否确认举报该信息？", "确定", "取消", new ActReportConfirmListener(this)).show();
                break;
            case R.id.btn_del:
                new AlertDialogHelper(activity, R.mipmap.alert_icon, "是否要取消该活动？", "确定", "取消", new ActDetailCancelConfirmListener(this)).show();
                break;
            case R.id.btn_edt:
                // The tag's text becomes the "id" argument of PublishActFragment, opened in a sub
                // page.
                String id = v.getTag().toString();
                Bundle bundle = new Bundle();
                bundle.putString("className", PublishActFragment.class.getName());
                bundle.putString("id", id);
                SubPageAct.start(this, bundle);
                break;
            case R.id.btn_im:
                // The tag must hold an IMGroup; any other type throws ClassCastException here.
                IMGroup group = (IMGroup) v.getTag();
                GroupManager.openGroupConversation(activity, group);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadDetail();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Sends the message as a query parameter of a GET to the hand-up list URL for actId;
     * HandUpersCallback handles the reply.
     */
    public void postMessage(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        ApiClient.getRequest(ApiClient.getActivityHandUpersUrl(actId), params, new HandUpersCallback(this));
    }

    /**
     * The URL is built from joinId, not actId.
     */
    void sendReply(String joinId, String message) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        ApiClient.postForm(ApiClient.getActivityJoinCommentUrl(joinId), params, new ReplySubmitCallback(this, activity));
    }

    /**
     * Posts the message to the join URL for actId, which is the request made by the sign-up input;
     * JoinSuccessCallback handles the reply.
     */
    void postComment(String message) {
        Map<String, String> params = new HashMap<>();
        params.put("message", message);
        ApiClient.postForm(ApiClient.getActivityJoinUrl(actId), params, new JoinSuccessCallback(this));
    }

    /**
     * Package-private so the listener and callback classes in this package can fill and read them.
     */
    HandUpAdapter handUpAdapter;
    ActListAdapter actListAdapter;
    List<String> bannerUrls = new ArrayList<String>();
    ShareInfo shareInfo;
}
