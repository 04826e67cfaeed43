package com.lorvizo.tongxiao;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;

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
        assertTrue(screen.findViewById(R.id.convenientBanner).isShown());
        assertTrue(screen.findViewById(R.id.loginBtn).isShown());
        assertTrue(screen.findViewById(R.id.registerBtn).isShown());
        String shown = AppLauncher.describe(screen);
        assertTrue(shown, shown.contains("text: v1.0"));
    }
}
