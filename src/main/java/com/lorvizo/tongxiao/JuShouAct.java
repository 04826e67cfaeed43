/*
 * Hosts the main screen: a five-tab bottom bar whose middle tab opens a floating publish menu
 * instead of a page. onCreate injects views, builds the tabs, connects to the IM service and
 * starts the config, system-user and version-check requests. Each request reports to a callback
 * object that holds this activity. The tab listener, the menu listener and those callbacks read
 * and write package-visible fields such as currentTab, plusToggled and tabHost directly. Unread
 * counts come from polling the IM client in onResume, or from a broadcast received while the
 * activity is resumed.
 */
package com.lorvizo.tongxiao;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionMenu;
import com.lorvizo.tongxiao.fragment.AddFragment;
import com.lorvizo.tongxiao.fragment.DiscoveryFragment;
import com.lorvizo.tongxiao.fragment.MineFragment;
import com.lorvizo.tongxiao.fragment.PublishActFragment;
import com.lorvizo.tongxiao.fragment.PublishCircleFragment;
import com.lorvizo.tongxiao.friend.FriendFragment;
import com.lorvizo.tongxiao.im.group.ConversationListPage;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.db.IMUser;
import com.lorvizo.tongxiao.entity.ActConfigEntity;
import com.lorvizo.tongxiao.entity.UpdateEntity;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.TreeMap;

@ContentView(R.layout.activity_main)
public class JuShouAct
        extends FragmentActivity {

    /**
     * This field is not assigned in this class; while it is null, the publish-activity button does
     * nothing.
     */
    public static ActConfigEntity config;
    ApiCallback configCallback = new ActConfigCallback(this);
    String currentTab;
    @ViewInject(R.id.menuBtn)
    FloatingActionMenu menuButton;
    @ViewInject(R.id.menuBg)
    View                menuBg;
    boolean             plusToggled;
    @ViewInject(R.id.tabhost)
    FragmentTabHost     tabHost;
    int                 tokenRetries = 3;
    /**
     * The order must match the tab_str and tab_icon arrays, because setupTabs indexes all three
     * with the same i. Index 2 is the plus tab, and index 3 is the tab carrying the unread badge.
     */
    private Class[]       tabClasses   = {DiscoveryFragment.class, FriendFragment.class,
            AddFragment.class, ConversationListPage.class, MineFragment.class};

    private TextView  pointView;
    private int       unreadCount = 0;
    private UnreadReceiver unreadReceiver;

    /**
     * For index 2, it inflates the separate plus layout with no title or icon. Every other index
     * gets the title and icon at the same position, and index 3 also stores its badge TextView in
     * pointView for updateUnreadBadge.
     */
    private View createTabView(LayoutInflater layoutInflater,
                               String[] tabTitleStrings,
                               TypedArray tabIconTypedArray,
                               int index) {

        View view;
        /*  * 创建自定义样式的TabItem
         *  中间的加号按钮使用单独的布局*/
        if (index == 2) {
            view = layoutInflater.inflate(R.layout.tab_bottom_nav_add, null);
        } else {
            view = layoutInflater.inflate(R.layout.tab_bottom_nav, null);
            ImageView imageView   = (ImageView) view.findViewById(R.id.iv_tab);
            TextView  textView    = (TextView) view.findViewById(R.id.tv_text);
            String    tabName     = tabTitleStrings[index];
            Drawable  tabIconDraw = getResources().getDrawable(tabIconTypedArray.getResourceId(
                    index, 0));
            textView.setText(tabName);
            imageView.setImageDrawable(tabIconDraw);
            if (index == 3) {
                pointView = (TextView) view.findViewById(R.id.point);
            }
        }
        return view;
    }

    /**
     * 初始化TabsItem
     */

    private void setupTabs() {
        // The tab tags are the tab_str titles, so getDiscovery finds the first tab's fragment by
        // that string. currentTab starts on the first title so that the plus tab always has a page
        // to jump back to.
        String[] tabTitleStrings = getResources().getStringArray(R.array.tab_str);
        TypedArray tabIconTypedArray = getResources().obtainTypedArray(R.array.tab_icon);
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        currentTab = tabTitleStrings[0];
        // setup must run before any addTab call, and the fragments are placed in realtabcontent.
        tabHost.setup(this,
                getSupportFragmentManager(),
                R.id.realtabcontent);
        tabHost.getTabWidget().setDividerDrawable(null);
        for (int i = 0, length = tabClasses.length; i < length; i++) {
            String tabTitleString = tabTitleStrings[i];
            //创建item
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitleString)
                    .setIndicator(createTabView(layoutInflater, tabTitleStrings, tabIconTypedArray, i));

            tabHost.addTab(tabSpec, tabClasses[i], new Bundle());

        }
        tabIconTypedArray.recycle();
        tabHost.setOnTabChangedListener(new TabChangeListener(this));
        // Touching outside the menu closes it, and MenuToggleListener shows or hides menuBg to
        // match.
        menuButton.setClosedOnTouchOutside(true);
        menuButton.setOnMenuToggleListener(new MenuToggleListener(this));

    }
    /**
     * This field is never assigned in this class; once another class sets it, updateUnreadBadge
     * swaps its image.
     */
    public static ImageView noticeIcon;
    /**
     * Shows num on the badge: 150 displays the ellipsis text, 5 displays "5", and 0 or a negative
     * number hides the badge. Separately, it asks the IM client for unread system-conversation
     * messages from target "1" to choose the notice icon variant.
     */
    private void updateUnreadBadge(int num) {
        if (pointView != null) {
            pointView.setText(((num > 99) ? "···" : num) + "");
            pointView.setVisibility((num > 0 ) ? View.VISIBLE : View.GONE);
        }

        int noticeCount = RongIM.getInstance().getRongIMClient().getUnreadCount(Conversation.ConversationType.SYSTEM, "1");
        if (noticeIcon != null) {
            noticeIcon.setImageResource(noticeCount > 0 ? R.mipmap.notice_ : R.mipmap.notice);
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must choose OK, handled by
     * DownloadClickListener, or cancel, handled by UpdateDialogListener; both receive the entity.
     * The isFinishing check keeps the dialog from being shown over an activity that is closing.
     */
    void showUpdateDialog(UpdateEntity entity) {
        AlertDialog.Builder updateDialog = new AlertDialog.Builder(this);
        updateDialog.setTitle(R.string.note);
        updateDialog.setMessage(R.string.has_new_version);
        updateDialog.setPositiveButton(android.R.string.ok, new DownloadClickListener(this,entity));
        updateDialog.setNegativeButton(R.string.rc_dialog_cancel, new UpdateDialogListener(this,entity));
        updateDialog.setCancelable(false);
        if (!isFinishing()) {
            AlertDialog dialog = updateDialog.create();
            dialog.show();
        }
    }

    /**
     * Returns an empty string when the discovery fragment does not exist yet; any non-empty note
     * blocks both publish buttons in onClick.
     */
    private String getDiscoveryNote() {
        DiscoveryFragment discovery = getDiscovery();
        if (discovery == null)
            return "";

        return discovery.getNote();
    }

    /**
     * FragmentTabHost tags each fragment with its tab tag, so this returns null until the first
     * tab's fragment has been created.
     */
    private DiscoveryFragment getDiscovery() {
        return (DiscoveryFragment) getSupportFragmentManager().findFragmentByTag(getResources().getStringArray(R.array.tab_str)[0]);
    }

    final void connectRongIM() {
        RongIM.connect(Prefs.get("token"), new ImConnectCallback(this));
    }

    private void loadConfig() {
        configCallback.setCacheKey("config");
        TreeMap<String, String> params = new TreeMap<String, String>();
        ApiClient.getRequest(ApiClient.activityConfig, params, configCallback);
    }

    /**
     * Makes sure a local IMUser row with id "1" exists, inserting a default name and icon when the
     * lookup finds nothing or fails. It then requests chat user info, which SystemUserCallback
     * handles. Database errors are only printed and do not stop the request.
     */
    private void loadSystemUser() {
        IMUser sys = null;
        try {
            sys = JuShouApp.getInstance().getDbUtils().findById(IMUser.class, "1");
        } catch (DbException e1) {
            e1.printStackTrace();
        }

        if (sys == null) {
            try {
                JuShouApp.getInstance().getDbUtils().saveOrUpdate(new IMUser("1", "系统消息", "http://static.example/apps/icons/system_notice.jpg"));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        TreeMap params = new TreeMap();
        ApiClient.getRequest(ApiClient.chatUserInfo, params,
                new SystemUserCallback(this));
    }

    //融云token
    final void loadRongToken() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        ApiClient.postForm(ApiClient.rongToken, params,
                new RongTokenCallback(this));
    }

    private void checkNewVersion() {
        TreeMap<String, String> params = new TreeMap<String, String>();
        ApiClient.getRequest(ApiClient.newVersion, params, new UpdateCheckCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1008 and 1003 are handled: both switch to the first tab, then 1008
        // selects discovery page 0 and 1003 selects page 1.
        if (resultCode == 1008 || resultCode == 1003) {
            tabHost.setCurrentTab(0);
            DiscoveryFragment fragment = getDiscovery();

            if (fragment != null) {
                fragment.selectPage(resultCode == 1008 ? 0 : 1);
            }
        }
    }

    private long lastBackTime = 0;

    @Override
    public void onBackPressed() {
        if (menuButton != null && menuButton.isOpened()) {
            menuButton.close(true);
        } else if (System.currentTimeMillis() - lastBackTime > 2000) {
            lastBackTime = System.currentTimeMillis();

            ToastUtil.show(getApplicationContext(), R.string.again_exit);
        } else {
            super.onBackPressed();
            this.finish();
            System.exit(0);
        }
    }

    /**
     * Both publish buttons close the menu without animation and refuse with a toast while the
     * discovery fragment has a note. Publishing an activity also needs config to be loaded. A tap
     * on the dimmed background closes the menu with animation.
     */
    @OnClick({R.id.actBtn, R.id.circleBtn, R.id.menuBg})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.circleBtn: {
                menuButton.close(false);
                String note = getDiscoveryNote();

                if (StringUtils.isNotEmpty(note)) {
                    ToastUtil.show(this, note);
                    return;
                }

                SubPageAct.start(this, PublishCircleFragment.class.getName());

                break;
            }
            case R.id.actBtn: {
                menuButton.close(false);
                String note = getDiscoveryNote();
                if (StringUtils.isNotEmpty(note)) {
                    ToastUtil.show(this, note);
                    return;
                }

                if (config != null) {
                    SubPageAct.start(this, PublishActFragment.class.getName());
                }

                break;
            }
            case R.id.menuBg: {
                menuButton.close(true);

                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before setupTabs, which uses the tabHost and menuButton fields that
        // @ViewInject fills.
        ViewUtils.inject(this);// ioc注解
        setupTabs();
        connectRongIM();
        loadConfig();
        loadSystemUser();
        checkNewVersion();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so broadcasts reach the badge only while
        // the activity is resumed.
        unregisterReceiver(unreadReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The same receiver instance is reused on every resume, so each unregister matches the
        // earlier register.
        if (unreadReceiver == null) {
            unreadReceiver = new UnreadReceiver();
        }
        //注册广播
        IntentFilter intentFilter = new IntentFilter("send_unread_message");
        registerReceiver(unreadReceiver, intentFilter);

        // The total is read only while the IM client is connected; otherwise the badge keeps its
        // last value until a broadcast arrives.
        if (RongIM.getInstance() != null && RongIM.getInstance().getRongIMClient().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            this.unreadCount = RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
            updateUnreadBadge(this.unreadCount);
        }
    }
    //未读消息数量的广播
    private class UnreadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The count comes from the rongCloud extra and defaults to 0; -100 is stored but
            // leaves the badge unchanged.
            if (intent.getAction().equals("send_unread_message")) {
                unreadCount = intent.getIntExtra("rongCloud", 0);
                if(unreadCount != -100){
                    updateUnreadBadge(unreadCount);
                }
            }
        }
    }

}
