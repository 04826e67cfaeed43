/*
 * Shows one circle post with its comments and likes in a pull-to-refresh list whose header holds
 * the post and a two-button tab group. onCreate reads the arguments, initView builds the header
 * and adapters, and initData fetches either the full detail or, when a post was passed in, only
 * its comments. The callbacks write results back into the package-visible fields (circle, the two
 * adapters and their begin_id/has_more cursors), and the tab listener swaps which adapter the list
 * shows. Reply mode lives in replyToId and replyPosition and is cleared by resetInput.
 */
package com.lorvizo.tongxiao.circle;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.adapter.CircleCommAdapter;
import com.lorvizo.tongxiao.adapter.CircleLikeAdapter;
import com.lorvizo.tongxiao.adapter.CircleListAdapter;
import com.lorvizo.tongxiao.entity.CircleCommentEntity;
import com.lorvizo.tongxiao.entity.CircleEntity;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ListenSoftKeyboardLinearLayout;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lorvizo.tongxiao.widgets.xListView.XListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;
import java.util.Map;

public class CircleDetailFragment extends BaseFragment implements AdapterView.OnItemClickListener, XListView.OnPullListener {

    /**
     * Filled from the "from" argument; 1 makes the header draw the post with the detail list type.
     */
    int from;
    @ViewInject(R.id.listView)
    XListView listView;
    @ViewInject(R.id.commEdt)
    EditText commentEdit;
    @ViewInject(R.id.commLly)
    View commentLayout;
    RadioGroup tabGroup;
    RadioButton commentTab;
    RadioButton likeTab;
    CircleCommAdapter commentAdapter;
    CircleLikeAdapter likeAdapter;
    /**
     * List position of the comment being answered, counted with the header row included; -1 means
     * no reply is in progress.
     */
    int replyPosition = -1;
    private String circleId;
    private FrameLayout headerContainer;
    private View headerView;
    /**
     * Creator id of the comment being answered; sent as "replay_to" only when non-empty.
     */
    private String replyToId;
    /**
     * When true, initView opens the keyboard on the comment box 100 ms after the view is built.
     */
    private boolean showInput;
    CircleEntity circle;
    /**
     * Delivers the delayed tab-switch messages posted by CommentTabListener.
     */
    Handler handler = new TabHandler(this);

    /**
     * Without a reply target the map holds only the content, so an empty replyToId posts a plain
     * comment.
     */
    private void sendComment(String content) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        if (StringUtils.isNotEmpty(replyToId)) {
            map.put("replay_to", replyToId);
        }
        ApiClient.postForm(ApiClient.getPostCommentUrl(circleId),
                map, new CommentSendCallback(this));
    }

    /**
     * Called before initView sets any adapter, so the list later wraps it in a
     * HeaderViewListAdapter, which onLoadMore depends on. The comment tab is checked before the
     * listener is attached, so this first check does not trigger a tab switch.
     */
    private void initHeader() {
        headerView = inflater.inflate(R.layout.fragment_circle_detail_header, null);
        headerView.setOnClickListener(new HeaderClickListener(this));
        headerContainer = ((FrameLayout) this.headerView.findViewById(R.id.container));
        listView.addHeaderView(headerView);

        tabGroup = ((RadioGroup) this.headerView.findViewById(R.id.radio));
        commentTab = ((RadioButton) this.headerView.findViewById(R.id.radio0));
        likeTab = ((RadioButton) this.headerView.findViewById(R.id.radio1));
        commentTab.setChecked(true);
        tabGroup.setOnCheckedChangeListener(new CommentTabListener(this));
    }

    /**
     * An empty begin_id requests the first page; CommentListCallback then clears the adapter
     * before adding rows.
     */
    private void loadComments() {
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtils.isNotEmpty(commentAdapter.begin_id)) {
            map.put("begin_id", commentAdapter.begin_id);
        }
        ApiClient.getRequest(ApiClient.getPostCommentsUrl(circleId),
                map, new CommentListCallback(this));
    }

    /**
     * Same paging as comments; TabHandler blanks begin_id before the first like request.
     */
    final void loadLikes() {
        Map<String, String> map = new HashMap<String, String>();
        if (StringUtils.isNotEmpty(likeAdapter.begin_id)) {
            map.put("begin_id", likeAdapter.begin_id);
        }
        ApiClient.getRequest(ApiClient.getPostLikesUrl(circleId),
                map, new LikeListCallback(this));
    }

    /**
     * Fetches the post with its first comment and like pages; used for the first load, for
     * pull-to-refresh and after a comment is sent.
     */
    final void loadDetail() {
        HashMap<String, String> params = new HashMap<String, String>();
        ApiClient.getRequest(ApiClient.getPostDetailUrl(circleId), params, new CircleDetailCallback(this));
    }

    /**
     * Leaves reply mode: hides the keyboard, clears the text, restores the default hint and resets
     * both reply fields.
     */
    final void resetInput() {
        StringUtils.hideKeyboard(activity);
        commentEdit.setText("");
        commentEdit.setHint("输入评论内容");
        replyToId = null;
        replyPosition = -1;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_detail;
    }

    /**
     * Each call inflates a fresh item view and replaces the container's children, then writes the
     * comment and like counts into the two tab labels. Null leaves the header unchanged. Needs
     * initHeader to have run first.
     */
    public void showCircle(CircleEntity entity) {
        if (entity != null) {
            View postView = inflater.inflate(R.layout.item_circle_list, null);
            int padding = StringUtils.dp2px(10.0F);
            postView.setBackgroundResource(R.drawable.shape_top_panel_bg);
            postView.setPadding(padding, padding, padding, padding);
            // Reuses the list item's holder to draw the post in the header. from == 1 switches it
            // to the detail type.
            CircleListAdapter.CircleItemHolder holder = new CircleListAdapter(activity, true).new CircleItemHolder();
            ViewUtils.inject(holder, postView);
            if (from == 1) {
                holder.setListType(CircleListAdapter.TYPE_DETAIL);
            }
            holder.bind(entity);
            // Tapping the comment count in the header switches to the comment tab and opens the
            // keyboard.
            holder.commTv.setOnClickListener(new ReplyTabClickListener(this));
            headerContainer.removeAllViews();
            headerContainer.addView(postView);
            commentTab.setText(StringUtils.getString(R.string.format_comm, entity.comment_count));
            likeTab.setText(StringUtils.getString(R.string.format_zan, entity.like_count));
        }
    }

    /**
     * initHeader must run before showCircle, which writes into the header container and tab
     * buttons. Adapters are made only when missing. Load-more starts off and is enabled later by
     * the list callbacks from has_more.
     */
    protected void initView() {
        super.initView();
        showTitleAndBack("详情");
        initHeader();
        showCircle(circle);
        if (commentAdapter == null) {
            commentAdapter = new CircleCommAdapter(activity);
        }
        if (likeAdapter == null) {
            likeAdapter = new CircleLikeAdapter(activity);
        }
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setOnItemClickListener(this);
        listView.setXListViewListener(this);
        listView.setAdapter(commentAdapter);
        listView.setOnScrollListener(new CircleScrollListener(this));

        ((ListenSoftKeyboardLinearLayout) rootView).setOnSoftKeyboardListener(new SoftKeyboardListener(this));
        resetInput();

        if (showInput) {
            new Handler().postDelayed(new ShowKeyboardTask(this), 100);
        }
    }

    /**
     * With a post passed in, initView has already drawn the header, so only comments are fetched;
     * otherwise the detail call fills both the header and the lists.
     */
    protected void initData() {
        super.initData();
        if (circle == null) {
            loadDetail();
        } else {
            loadComments();
        }
    }

    @Override
    public void onRefresh() {
        loadDetail();
    }

    /**
     * The shown adapter decides which cursor continues: the comment adapter means the comment tab,
     * anything else means likes.
     */
    @Override
    public void onLoadMore() {
        if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() == commentAdapter) {
            loadComments();
        } else {
            loadLikes();
        }
    }

    @Override
    @OnClick({2131558605, 2131558590, 2131558600, 2131558602, 2131558601})
    public void onClick(View btn) {
        // Only the send button is handled. Text is trimmed first, so whitespace alone shows the
        // hint toast instead of sending.
        switch (btn.getId()) {
            case R.id.sendBtn:
                String str = commentEdit.getText().toString().trim();
                if (StringUtils.isNotEmpty(str)) {
                    sendComment(str);
                    StringUtils.hideKeyboard(getActivity());
                } else {
                    ToastUtil.show(getActivity(), "输入评论内容");
                }
                break;
            default:
                break;
        }
    }

    /**
     * getArguments must be non-null here. A missing "entity" leaves circle null, so initData
     * fetches the detail.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        circleId = args.getString("arg0");
        from = args.getInt("from");
        circle = (CircleEntity) args.getSerializable("entity");
        showInput = args.getBoolean("input");
    }

    /**
     * The position passed in counts the header row and is stored unchanged, so ScrollToReplyTask
     * can return to this row once the keyboard shows.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row and the like rows give no comment, which cancels reply mode.
        Object item = parent.getAdapter().getItem(position);
        CircleCommentEntity comment = item instanceof CircleCommentEntity ? (CircleCommentEntity) item : null;
        if (comment != null) {
            commentEdit.setHint("回复：" + comment.creater.showname);
            this.replyToId = comment.creater.id;
            StringUtils.showKeyboard(commentEdit);
            this.replyPosition = position;
        } else {
            resetInput();
        }
    }
}
