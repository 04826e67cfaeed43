/*
 * Settings screen with three buttons: clearing image caches, logging out and opening feedback.
 * Logout goes through a confirmation dialog whose LogoutConfirmListener calls logout. logout posts
 * auth/logout and hands the reply to LogoutCallback, which clears Prefs and closes the activity
 * with result 1000.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.util.CacheDirs;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.umeng.fb.FeedbackAgent;

import java.io.File;
import java.util.HashMap;

public class SettingFragment extends BaseFragment {
    @Override
    @OnClick({R.id.clearBtn, R.id.logoutBtn, R.id.feedbackBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearBtn:
                // The picasso-cache folder under the app cache dir is first invalidated in Picasso
                // and then passed to deleteFile. The folder at CacheDirs.getCachePath() follows.
                File file = new File(activity.getApplicationContext().getCacheDir(), "picasso-cache");
                Picasso
                        .with(activity).invalidate(file);
                StringUtils.deleteFile(file);
                LruCache cache = new LruCache(activity);
                cache.clear();
                File cacheFiles = new File(CacheDirs.getCachePath());
                StringUtils.deleteFile(cacheFiles);
                com.lorvizo.tongxiao.widgets.ToastUtil.show(activity,
                        "已清理图片缓存");
                break;
            case R.id.logoutBtn:
                new AlertDialogHelper(activity, R.mipmap.alert_icon, "确认退出登录？",
                        "确定", "取消", new LogoutConfirmListener(
                        this)).show();
                break;
            case R.id.feedbackBtn:
                new FeedbackAgent(activity).d();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    protected void initView() {
        super.initView();

        showTitleAndBack(R.string.setting);
    }

    final void logout() {
        // The form is posted with no parameters, and activity is passed as the callback's context.
        ApiClient.postForm("auth/logout",
                new HashMap(), new LogoutCallback(this, activity));
    }
}
