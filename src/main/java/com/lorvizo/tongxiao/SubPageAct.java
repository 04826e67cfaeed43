package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.umeng.analytics.MobclickAgent;

@ContentView(R.layout.activity_sub)
public class SubPageAct extends FragmentActivity {
	private SubPageAct.BackPressListener backPressListener;

    public static void start(Activity paramActivity, Bundle paramBundle) {
        if ((paramActivity == null) || (paramBundle == null))
            return;

        Intent localIntent = new Intent(paramActivity, SubPageAct.class);
        localIntent.putExtras(paramBundle);
        paramActivity.startActivityForResult(localIntent, 217);
    }

    public static void start(Activity paramActivity, String paramString) {
        if ((paramActivity == null) || (!StringUtils.isNotEmpty(paramString)))
            return;

        Bundle localBundle1 = new Bundle();
        localBundle1.putString("className", paramString);
        start(paramActivity, localBundle1);
    }

    public static void start(Context paramContext, Bundle paramBundle) {
        if ((paramContext == null) || (paramBundle == null))
            return;

        Intent localIntent = new Intent(paramContext, SubPageAct.class);
        localIntent.putExtras(paramBundle);
        paramContext.startActivity(localIntent);
    }

    public static void start(Fragment paramFragment, Bundle paramBundle) {
        if ((paramFragment == null) || (paramBundle == null))
            return;

        Intent localIntent = new Intent(paramFragment.getActivity(), SubPageAct.class);
        localIntent.putExtras(paramBundle);
        paramFragment.startActivityForResult(localIntent, 217);
    }

    public static void start(Fragment paramFragment, String paramString) {
        if ((paramFragment == null) || (!StringUtils.isNotEmpty(paramString)))
            return;

        Bundle localBundle1 = new Bundle();
        localBundle1.putString("className", paramString);
        start(paramFragment, localBundle1);
    }

	public void showFragment(Bundle args) {
		if (args == null || "".equals(args.getString("className")))
			return;

		FragmentTransaction localObject1 = getSupportFragmentManager().beginTransaction();
		Fragment frg = Fragment.instantiate(this, args.getString("className"), args);

		((FragmentTransaction) localObject1).add(R.id.container, frg);
		args.getString("title", "");
		((FragmentTransaction) localObject1).addToBackStack(null);

		((FragmentTransaction) localObject1).commit();
	}

	public void setBackPressListener(SubPageAct.BackPressListener listener) {
		this.backPressListener = listener;
	}

    public void replaceFragment(Bundle localBundle) {
        if ((localBundle == null) || ("".equals(localBundle.getString("className"))))
            return;

       FragmentTransaction localObject1 = getSupportFragmentManager().beginTransaction();
        Fragment localObject2 = Fragment.instantiate(this, localBundle.getString("className"), localBundle);
        ((FragmentTransaction)localObject1).replace(R.id.container, (Fragment)localObject2);
        ((FragmentTransaction)localObject1).addToBackStack(null);
        ((FragmentTransaction)localObject1).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
		if ((backPressListener == null) || (!backPressListener.handleBackPress())) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
				getSupportFragmentManager().popBackStack();
				StringUtils.hideKeyboard(this);
			} else {
				finish();
			}
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         ViewUtils.inject(this);// ioc注解

        Bundle paramBundle = getIntent().getExtras();
        showFragment(paramBundle);
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
         if ((getSupportFragmentManager().getFragments() != null) && (getSupportFragmentManager().getFragments().size() > 0) &&(getSupportFragmentManager().getFragments().get(0) != null))
             ((BaseFragment)getSupportFragmentManager().getFragments().get(0)).onKeyUpEvent(keyCode, event);
         return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause(){
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public interface BackPressListener {
    	boolean handleBackPress();
    } 

}
