/*
 * Hosts three tabbed pages in a ViewPager (circle, activity list, ranking) under a note bar loaded
 * from the server. loadNote records when it ran and sends the request to NoteCallback, which sets
 * note and noteTv. DiscoveryPageListener reloads the note when it is stale and shows the filter
 * button only on the activity page. A filter choice travels through FilterCallback to the activity
 * page that getPage finds, and selectPage switches pages through a delayed ShowFragmentTask.
 */
package com.lorvizo.tongxiao.fragment;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorvizo.tabstrip.PagerSlidingTabStrip;
import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.dialog.FilterPopupHelper;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

public class DiscoveryFragment extends BaseFragment {

    @ViewInject(R.id.tabs)
    private PagerSlidingTabStrip tabs;
    @ViewInject(R.id.pager)
    ViewPager pager;
    @ViewInject(R.id.filterBtn)
    RadioButton filterBtn;
    @ViewInject(R.id.noteTv)
    TextView noteTv;

    private DiscoveryPagerAdapter pagerAdapter;
    private FilterPopupHelper filterPopup;//筛选条件

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    public class DiscoveryPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        /**
         * The array length sets the page count, and its order must match the order of the pages
         * built in getItem.
         */
        private final String[] titles = {"校内圈", "活动", "排行榜"};

        public DiscoveryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Called only for a position the FragmentManager has not yet created; any position
            // past 1 gives the ranking page.
            return position == 0 ? new CircleFragment() : (position == 1 ? new ActListFragment() : new RankListFragment());
        }
    }


    /**
     * The pager's child at the index, found by the tag FragmentPagerAdapter gives it; null while
     * that page has not been made.
     */
    Fragment getPage(int index) {
        return getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + index);
    }

    public void selectPage(int index) {
        Fragment fragment = getPage(index);
        if (fragment != null) {
            // Does nothing if the page has not been created; otherwise the switch and refresh run
            // 800 ms later on the calling thread's looper.
            new Handler().postDelayed(new ShowFragmentTask(this, index, fragment), 800);
        }
    }




    @Override
    protected void initView() {
        super.initView();
        // Stored in a static field so JuShouAct can reach the notice icon.
        JuShouAct.noticeIcon = actionBar.getImgBtnL();
        actionBar.setImgBtnRListener(R.mipmap.searchicon, new SearchClickListener(this));
        actionBar.setImgBtnLListener(R.mipmap.notice, new NoticeClickListener(this));
        pagerAdapter = new DiscoveryPagerAdapter(getChildFragmentManager());
        pager.setAdapter(pagerAdapter);
        // 4 dp converted to pixels for the current density; at density 3.0 that is 12 pixels.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabs.setViewPager(pager);
        // The page listener is set on the tab strip rather than on the pager.
        tabs.setOnPageChangeListener(new DiscoveryPageListener(this));
    }

    @Override
    protected void initData() {
        super.initData();
        loadNote();
    }

    final void loadNote() {
        // The time is stamped when the request starts, not when it answers, so a failed load still
        // counts for the two-minute check.
        lastLoadTime = System.currentTimeMillis();
        HashMap<String, String> params = new HashMap<String, String>();
        ApiClient.getRequest(ApiClient.topNote, params, new NoteCallback(this));
    }

    /**
     * Milliseconds since the epoch; 0 means no load yet, so the first page change always reloads.
     */
    long lastLoadTime = 0;

    @Override
    @OnClick({R.id.filterBtn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filterBtn://筛选
                // Built once and reused; its choice goes to FilterCallback.
                if (filterPopup == null) {
                    filterPopup = new FilterPopupHelper(this);
                }
                filterPopup.showFilter(v, new FilterCallback(this));
                break;
        }
    }

    /**
     * Set by NoteCallback on each reply; null until the first reply arrives.
     */
    String note;

    /**
     * Returns the note held now; when it is non-empty a reload also starts, and its result arrives
     * later.
     */
    public String getNote() {
        if (StringUtils.isNotEmpty(note)) {
            loadNote();
        }
        return note;
    }

}
