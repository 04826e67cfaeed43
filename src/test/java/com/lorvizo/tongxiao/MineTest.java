package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.entity.UserDetailEntity;
import com.lorvizo.tongxiao.fragment.ActListFragment;
import com.lorvizo.tongxiao.util.CacheDirs;
import com.umeng.fb.FeedbackAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab, the profile edit and the settings, from the start against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {

    static JuShouAct mine(JsonObject me) throws Exception {
        JuShouAct main = FriendTest.tab(me, 4);
        AppLauncher.await(FriendTest.text(main.findViewById(R.id.nameTv), "孙八"));
        return main;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void mineShowsTheAccountAndOpensMyPostsAndActivities() throws Exception {
        JsonObject me = FriendRulesTest.person("孙八");
        String id = me.get("id").getAsString();
        JuShouAct main = mine(me);
        assertEquals(main.getString(R.string.accounts) + "：" + id, text(main, R.id.signatureTv));
        assertFalse(main.findViewById(R.id.checkedNumTv).isShown());

        main.findViewById(R.id.photoBtn).performClick();
        Intent posts = shadowOf(main).getNextStartedActivity();
        assertEquals(CircleFragment.class.getName(), FriendTest.extra(posts, "className"));
        assertEquals(id, FriendTest.extra(posts, "toview_user_id"));
        main.findViewById(R.id.publicedBtn).performClick();
        assertEquals("1", FriendTest.extra(shadowOf(main).getNextStartedActivity(), "create_by_me"));
        main.findViewById(R.id.applyBtn).performClick();
        Intent joined = shadowOf(main).getNextStartedActivity();
        assertEquals(ActListFragment.class.getName(), FriendTest.extra(joined, "className"));
        assertEquals("1", FriendTest.extra(joined, "joined_by_me"));
    }

    @Test
    public void editingTheProfileSavesSignatureHometownAndAvatar() throws Exception {
        JsonObject me = FriendRulesTest.person("孙八");
        JuShouAct main = mine(me);
        String oldHead = FriendRulesTest.call(me, "user/my").getAsJsonObject().get("head_img").getAsString();
        main.findViewById(R.id.info).performClick();
        Intent started = shadowOf(main).peekNextStartedActivity();
        Activity edit = AppLauncher.follow(main);
        AppLauncher.await(FriendTest.text(edit.findViewById(R.id.noteTv), "请上传本人清晰的正面头像"));
        assertEquals("江北省 北川市 城关区", text(edit, R.id.hometownEdt));

        LoginTest.type(edit, R.id.signatureEdt, "新签名");
        edit.findViewById(R.id.hometownEdt).performClick();
        RegisterTest.choose(edit, 1, 0, 0);
        edit.findViewById(R.id.headIv).performClick();
        RegisterTest.shoot(edit, ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo));
        ((ViewGroup) edit.findViewById(R.id.actionBar)).getChildAt(3).performClick();
        AppLauncher.await(AccountTest.finishing(edit));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        JsonObject my = FriendRulesTest.call(me, "user/my").getAsJsonObject();
        assertEquals("海东省 东港市 港湾区", my.get("hometown").getAsString());
        assertNotEquals(oldHead, my.get("head_img").getAsString());
        InputStream image = new URL(my.get("head_img").getAsString()).openStream();
        assertEquals(0xFF, image.read());
        image.close();
        shadowOf(main).receiveResult(started, shadowOf(edit).getResultCode(), null);
        // Mine reloads the profile it hands to the edit page; until it has, the edit page gets the old one.
        final JuShouAct reloading = main;
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                reloading.findViewById(R.id.info).performClick();
                Intent next = shadowOf(reloading).peekNextStartedActivity();
                if ("新签名".equals(((UserDetailEntity) next.getSerializableExtra("arg0")).signature))
                    return true;
                shadowOf(reloading).getNextStartedActivity();
                return false;
            }
        });
        edit = AppLauncher.follow(main);
        assertEquals("新签名", text(edit, R.id.signatureEdt));
        assertEquals("海东省 东港市 港湾区", text(edit, R.id.hometownEdt));
    }

    @Test
    public void settingsClearTheImageCachesAndOpenFeedback() throws Exception {
        JuShouAct main = mine(FriendRulesTest.person("孙八"));
        main.findViewById(R.id.settingBtn).performClick();
        Activity settings = AppLauncher.follow(main);
        File picasso = new File(settings.getCacheDir(), "picasso-cache/a"), images = new File(CacheDirs.getCachePath("b.jpg"));
        for (File file : new File[] {picasso, images}) {
            file.getParentFile().mkdirs();
            assertTrue(file.createNewFile());
        }
        settings.findViewById(R.id.clearBtn).performClick();
        assertFalse(picasso.exists() || images.exists());
        assertEquals("已清理图片缓存", ShadowToast.getTextOfLatestToast());
        settings.findViewById(R.id.feedbackBtn).performClick();
        assertEquals(settings, FeedbackAgent.OPENED.get(FeedbackAgent.OPENED.size() - 1).context);
    }
}
