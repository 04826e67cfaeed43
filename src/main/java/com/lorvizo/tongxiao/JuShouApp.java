/*
 * Application subclass that sets up the IM SDK and a local database, opened lazily and shared by
 * the whole app. onCreate reads the debug flag, publishes the instance through getInstance, then
 * registers provider and listener objects that hold this app and call back into its
 * package-visible lookups. findUserInfo and findGroupInfo answer the IM SDK's name and avatar
 * requests from cached IMUser and IMGroup rows. initMessageListeners is separate and registers
 * listeners only when the IM instance exists.
 */
package com.lorvizo.tongxiao;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;

import com.lorvizo.tongxiao.db.IMGroup;
import com.lorvizo.tongxiao.db.IMUser;
import com.lorvizo.tongxiao.im.group.GroupManager;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.Logger;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.util.TreeMap;

/**
 * 初始化数据
 */
public class JuShouApp extends Application {

    //数据库名字
    private final String dbName = "xUtils.db";
    //数据库版本
    private final int dbVersion = 2;
    /**
     * This is created on the first getDbUtils call, not in onCreate.
     */
    private DbUtils dbUtils;
    static JuShouApp instance;
    Handler handler = new SystemMessageHandler(this);
    private RongIM.LocationProvider.LocationCallback locationCallback;

    /**
     * 获取唯一的JuShouApp实例
     */
    public static JuShouApp getInstance() {
        return instance;
    }

    /**
     * Returns null when the row is missing or the query fails; a null stored icon becomes a null
     * avatar Uri instead of being parsed.
     */
    UserInfo findUserInfo(String id) {
        IMUser user = null;
        try {
            user = getDbUtils().findById(IMUser.class, id);
            if (user != null) {
                Logger.log("findUserById" + id + ":" + user.getIcon());
                return new UserInfo(id, user.getName(), user.getIcon() == null ? null : Uri.parse(user.getIcon()));
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    final void updateChatDate(String userId, String content) {
        TreeMap params = new TreeMap();
        params.put("user_id", userId);
        params.put("content", content);
        ApiClient.postForm(ApiClient.chatUpdateDate, params, new LogCallback(this));
    }

    /**
     * When the row is missing or the query fails, it passes the id to GroupManager.uploadGroupIds
     * and returns null.
     */
    final Group findGroupInfo(String groupId) {
        IMGroup group = null;
        try {
            group = getDbUtils().findById(IMGroup.class, groupId);

            if (group != null) {
                Logger.log("findGroupById" + groupId + ":" + group.getIcon());
                return new Group(groupId, group.getName(), Uri.parse(group.getIcon()));
            }

        } catch (DbException e) {
            e.printStackTrace();
        }
        GroupManager.uploadGroupIds(groupId);
        return null;
    }
    private void loadDebugFlag() {
        try {
            PackageManager pkgManager = this.getPackageManager();
            ApplicationInfo appInfo = pkgManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Reads the enable_debug meta-data boolean, defaulting to false. This runs before
            // getDbUtils reads Logger.debugEnabled for configDebug.
            Logger.debugEnabled = appInfo.metaData.getBoolean("enable_debug", false);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void initRongIM() {
        RongIM.init(this);
        RongIM.setUserInfoProvider(new UserInfoProviderImpl(this), true);
        RongIM.setGroupInfoProvider(new GroupInfoProviderImpl(this), true);
        RongIM.setLocationProvider(new LocationProviderImpl(this));
        RongIM.setConversationBehaviorListener(new ConversationClickListener(this));
        RongIM.setOnReceivePushMessageListener(new PushMessageListener(this));

    }

    public void setLocationCallback(RongIM.LocationProvider.LocationCallback callback) {
        this.locationCallback = callback;
    }

    public DbUtils getDbUtils() {

        // Lazy creation uses the static instance, so onCreate must have set instance before the
        // first call. The version number and DbUpgradeHandler are passed together for schema
        // changes.
        if (dbUtils == null) {
            dbUtils = DbUtils.create(instance,
                    dbName,
                    dbVersion,
                    new DbUpgradeHandler(this));

            //是否允许事务
            dbUtils.configAllowTransaction(true);
            //是否开启调试模式
            dbUtils.configDebug(Logger.debugEnabled);

        }
        return dbUtils;
    }

    public RongIM.LocationProvider.LocationCallback getLocationCallback() {
        return locationCallback;
    }

    /**
     * 注册消息收发监听
     */
    public void initMessageListeners() {
        if (RongIM.getInstance() == null) {
            Logger.log("DemoContext", "初始化异常------------>:");
        } else {
            RongIM.getInstance().getRongIMClient();
            //消息监听
            RongIMClientWrapper.setOnReceiveMessageListener(new ReceiveMessageListener(this));
            //发送消息监听
            RongIM.getInstance().setSendMessageListener(new SendMessageListener(this));
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadDebugFlag();
        // instance is set after loadDebugFlag but before initRongIM, so the providers registered
        // there can already reach getInstance.
        instance = this;
        initRongIM();

    }
}
