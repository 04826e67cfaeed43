/*
 * Splash screen that runs app-wide initialization. After a one-second delay it sends the user to
 * login or to the main screen, depending on whether a token is stored.
 */
package com.lorvizo.tongxiao;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.lorvizo.tongxiao.account.LoginRegisterFragment;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.util.init.AppInitializer;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;

/**
 * 启动Activity
 */
@ContentView(R.layout.fragment_splash)
public class StartUpAct extends FragmentActivity {
    private final Handler handler = new Handler();

    public void routeNext() {
        // An empty or missing token opens the login/register page. In both branches this activity
        // finishes, so back does not return to the splash.
        if (StringUtils.isEmpty(Prefs.get("token"))) {
            SubPageAct.start(this, LoginRegisterFragment.class.getName());
            finish();
        } else {
            startActivity(new Intent(this, JuShouAct.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //初始化
        AppInitializer.getInstance().init(getApplication().getApplicationContext());
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing pending callbacks here and posting again in onResume restarts the full
        // one-second wait whenever the splash returns to the foreground.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 延时1秒后跳转
        handler.postDelayed(new StartUpRunnable(this), 1000);
    }
}
