/*
 * Checks the main screen reached at start when a token is already stored. The tab host must hold
 * four titled tabs, each with a text and an icon, plus a "+" tab without a title, and the
 * Discovery tab must be selected. The Discovery fragment must show a three-page ViewPager with its
 * tab strip and the menu button visible and its filter button hidden.
 */
package com.lorvizo.tongxiao;

import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.fragment.DiscoveryFragment;
import com.lorvizo.tongxiao.util.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void withTokenTheStartOpensTheFiveTabsAndTheDiscoveryPages() throws Exception {
        // With a token stored before landing, AppLauncher.land is expected to return JuShouAct
        // rather than the login guide, and the cast on the next line depends on that.
        Prefs.put("token", "1000:im");
        JuShouAct main = (JuShouAct) AppLauncher.land();

        // Robolectric's TabHost keeps the tab views itself, so they are read through its specs.
        FragmentTabHost tabs = (FragmentTabHost) main.findViewById(R.id.tabhost);
        for (String title : new String[] {"发现", "好友", "消息", "我的"}) {
            // Tab specs are looked up by their titles, so each title doubles as the tab's tag.
            View tab = shadowOf(shadowOf(tabs).getSpecByTag(title)).getIndicatorAsView();
            assertEquals(title, ((TextView) tab.findViewById(R.id.tv_text)).getText().toString());
            assertNotNull(((ImageView) tab.findViewById(R.id.iv_tab)).getDrawable());
        }
        // The "+" tab's indicator has no tv_text view, so findViewById returns null for it.
        assertNull(shadowOf(shadowOf(tabs).getSpecByTag("+")).getIndicatorAsView().findViewById(R.id.tv_text));
        assertEquals("发现", tabs.getCurrentTabTag());

        // The Discovery fragment is found under the tag "发现", the same string as its tab's tag.
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("发现");
        ViewPager pager = (ViewPager) discovery.getView().findViewById(R.id.pager);
        // The pager must have three pages, and page 1 must be titled "活动".
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("活动", pager.getAdapter().getPageTitle(1));
        assertTrue(discovery.getView().findViewById(R.id.tabs).isShown());
        assertTrue(main.findViewById(R.id.menuBtn).isShown());
        // isShown is false if the view or any ancestor is not visible, so the filter button must
        // be hidden on the start page.
        assertFalse(discovery.getView().findViewById(R.id.filterBtn).isShown());
    }
}
