/*
 * Base for the app's fragments: it inflates the layout from getLayoutId, injects annotated views
 * and handlers, and calls subclass hooks in a set order. onCreate caches the activity,
 * onViewCreated finds the action bar and calls initView, and onActivityCreated calls initData,
 * then lazyLoad if the page is both visible and has a view. setUserVisibleHint covers visibility
 * that arrives after the view exists. Page start and end are reported to MobclickAgent on resume
 * and pause.
 */
package com.lorvizo.tongxiao.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ActionBar;
import com.lidroid.xutils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate; initView and initData run only when it is non-null.
     */
    public FragmentActivity activity;
    protected ActionBar actionBar;
    /**
     * 当前Fragment的View
     */
    public View rootView;
    protected LayoutInflater inflater;
    protected boolean visibleToUser;
    /**
     * True from onViewCreated until onDestroyView; together with visibleToUser it gates lazyLoad.
     */
    private boolean viewCreated;
    /**
     * Paging cursor read and written by ActListCallback, where an empty value marks a first page.
     */
    public String beginId;

    protected void initView() {
    }

    public void onKeyUpEvent(int key, KeyEvent event) {
        Logger.log("onKeyUp" + event.getKeyCode());
    }

    protected void initData() {
    }

    protected abstract int getLayoutId();

    protected void lazyLoad() {
        Logger.log("lazyLoad");
    }

    public String getPageName() {
        return this.getClass().getSimpleName().toString();
    }

    /**
     * Subclasses return false to skip analytics page tracking.
     */
    public boolean shouldTrackPage() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity != null) {
            initData();
            if (visibleToUser && viewCreated) {
                lazyLoad();
            }
        }
    }

    public void showBackButton() {
        if (actionBar != null) {
            actionBar.showBackButton();
        }
    }

    @Override
    public void onClick(View btn) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater _inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater = _inflater;
        rootView = inflater.inflate(getLayoutId(), container, false);
        // Injection targets the runtime subclass instance, so subclass @ViewInject fields are
        // filled before initView runs.
        ViewUtils.inject(BaseFragment.this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        String pageName = getPageName();
        if (shouldTrackPage() && StringUtils.isNotEmpty(pageName))
            MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        String pageName = getPageName();
        if (shouldTrackPage() && StringUtils.isNotEmpty(pageName))
            MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the activity was null in onCreate, initView is skipped and viewCreated stays false,
        // so lazyLoad never fires.
        if (activity != null) {
            actionBar = (ActionBar) rootView.findViewById(R.id.actionBar);
            initView();
            viewCreated = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // lazyLoad runs here only when the view already exists; otherwise onActivityCreated calls
        // it once the view is ready.
        if (getUserVisibleHint()) {
            visibleToUser = true;
            if (viewCreated) {
                this.lazyLoad();
            }
        } else {
            visibleToUser = false;
        }
    }

    public void setTitle(Object title) {
        // The action bar is looked up here when onViewCreated has not set it yet; rootView must
        // already exist.
        if (actionBar == null)
            actionBar = (ActionBar) rootView.findViewById(R.id.actionBar);
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void showTitleAndBack(Object title) {
        setTitle(title);
        showBackButton();
    }
}
