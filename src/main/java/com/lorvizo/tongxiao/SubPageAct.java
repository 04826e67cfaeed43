/*
 * Generic host activity that shows whatever fragment class name its launch extras give. The static
 * start overloads build the Intent: they use startActivityForResult with request code 217 from an
 * Activity or Fragment, and plain startActivity from any other Context. onCreate shows the first
 * fragment, and later pages are stacked with showFragment or replaceFragment, both of which add to
 * the back stack. Back presses go first to an optional listener, then pop pages until one remains.
 */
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

    public static void start(Activity activity, Bundle args) {
        if ((activity == null) || (args == null))
            return;

        Intent intent = new Intent(activity, SubPageAct.class);
        intent.putExtras(args);
        activity.startActivityForResult(intent, 217);
    }

    /**
     * Wraps the class name into a Bundle under className; a null or empty name is ignored.
     */
    public static void start(Activity activity, String className) {
        if ((activity == null) || (!StringUtils.isNotEmpty(className)))
            return;

        Bundle args = new Bundle();
        args.putString("className", className);
        start(activity, args);
    }

    /**
     * A call that passes an Activity selects the more specific Activity overload, so this one
     * serves only other Context types and asks for no result.
     */
    public static void start(Context context, Bundle args) {
        if ((context == null) || (args == null))
            return;

        Intent intent = new Intent(context, SubPageAct.class);
        intent.putExtras(args);
        context.startActivity(intent);
    }

    public static void start(Fragment fragment, Bundle args) {
        if ((fragment == null) || (args == null))
            return;

        Intent intent = new Intent(fragment.getActivity(), SubPageAct.class);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, 217);
    }

    public static void start(Fragment fragment, String className) {
        if ((fragment == null) || (!StringUtils.isNotEmpty(className)))
            return;

        Bundle args = new Bundle();
        args.putString("className", className);
        start(fragment, args);
    }

	/**
	 * The new page is added on top of the current one, not in place of it, and the transaction
	 * goes on the back stack. Because the first page from onCreate goes through here too, a single
	 * page gives a back-stack count of 1.
	 */
	public void showFragment(Bundle args) {
		if (args == null || "".equals(args.getString("className")))
			return;

		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment frg = Fragment.instantiate(this, args.getString("className"), args);

		transaction.add(R.id.container, frg);
		args.getString("title", "");
		transaction.addToBackStack(null);

		transaction.commit();
	}

	public void setBackPressListener(SubPageAct.BackPressListener listener) {
		this.backPressListener = listener;
	}

    /**
     * Replaces the visible page but still adds the transaction to the back stack, so back restores
     * the previous page.
     */
    public void replaceFragment(Bundle args) {
        if ((args == null) || ("".equals(args.getString("className"))))
            return;

       FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment frg = Fragment.instantiate(this, args.getString("className"), args);
        transaction.replace(R.id.container, frg);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
		// A listener that returns true consumes the press. Otherwise, with 2 stacked pages one is
		// popped and the keyboard hidden; with 1 left, the activity finishes instead of popping to
		// an empty container.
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

        Bundle args = getIntent().getExtras();
        showFragment(args);
        getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
         // Forwards key-up to the first fragment the manager lists, which must be a BaseFragment
         // or the cast throws.
         if ((getSupportFragmentManager().getFragments() != null) && (getSupportFragmentManager().getFragments().size() > 0) &&(getSupportFragmentManager().getFragments().get(0) != null))
             ((BaseFragment)getSupportFragmentManager().getFragments().get(0)).onKeyUpEvent(keyCode, event);
         return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause(){
        super.onPause();
        // Analytics pause and resume calls are paired with this activity's lifecycle.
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
