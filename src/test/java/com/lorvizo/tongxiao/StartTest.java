/*
 * Checks the screen AppLauncher.land lands on: a SubPageAct whose container holds
 * LoginRegisterFragment, with a visible banner of three pages and three views in its second child,
 * the login and register buttons shown, and the version text v1.0 on screen.
 */
package com.lorvizo.tongxiao;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.lorvizo.tongxiao.account.LoginRegisterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void withoutTokenTheStartShowsTheGuideWithLoginAndRegister() throws Exception {
        Activity screen = AppLauncher.land();

        assertEquals(SubPageAct.class, screen.getClass());
        assertTrue(((FragmentActivity) screen).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof LoginRegisterFragment);
        ViewGroup banner = (ViewGroup) screen.findViewById(R.id.convenientBanner);
        assertTrue(banner.isShown());
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        assertTrue(screen.findViewById(R.id.loginBtn).isShown());
        assertTrue(screen.findViewById(R.id.registerBtn).isShown());
        String shown = AppLauncher.describe(screen);
        // The describe text doubles as the failure message, so a missing version shows what the
        // screen held instead.
        assertTrue(shown, shown.contains("text: v1.0"));
    }
}
