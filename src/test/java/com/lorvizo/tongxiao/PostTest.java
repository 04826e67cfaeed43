package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.entity.CircleEntity;
import com.lorvizo.tongxiao.entity.Topic;
import com.lorvizo.tongxiao.fragment.PublishCircleFragment;
import com.lorvizo.tongxiao.photo.PhotoViewerAct;
import com.lorvizo.tongxiao.fragment.DiscoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post jobs from the start: the feed, post actions, detail, ranking, search and links. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    static JuShouAct landAs(JsonObject account) throws Exception {
        AccountTest.signIn(account);
        return (JuShouAct) AppLauncher.land();
    }

    /** The fragment of the given class on the screen: a Discovery page, or a sub page's content. */
    static <T extends Fragment> T page(Activity screen, Class<T> type) {
        for (Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f))
                return type.cast(f);
            if (f instanceof DiscoveryFragment)
                for (Fragment child : f.getChildFragmentManager().getFragments())
                    if (type.isInstance(child))
                        return type.cast(child);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the list shows at least one row past its headers. */
    static void awaitRows(final ListView list) throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && count(list) > 0;
            }
        });
    }

    /** The view of the list's row at the adapter position (headers left out). */
    static View row(ListView list, int position) {
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String id(JsonObject account) {
        return account.get("id").getAsString();
    }

    @Test
    public void feedShowsPostsWithBannerAndOpensTopicsAndOnesOwnPosts() throws Exception {
        JsonObject poster = Accounts.complete(Accounts.newPhone(), "pw"), me = Accounts.complete(Accounts.newPhone(), "pw");
        String topic = "话题" + id(poster);
        PostRulesTest.post(me.get("token").getAsString(), "我的一条", "");
        PostRulesTest.post(poster.get("token").getAsString(), "今天的动态", topic);
        JuShouAct main = landAs(me);

        CircleFragment feed = page(main, CircleFragment.class);
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        awaitRows(list);
        assertEquals(2, list.getHeaderViewsCount());
        View post = row(list, 0);
        assertEquals("#" + topic + "# 今天的动态", text(post, R.id.titleTv));
        assertEquals("测试", text(post, R.id.nameTv));

        TextView title = (TextView) post.findViewById(R.id.titleTv);
        ((Spanned) title.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(title);
        Activity topicPage = AppLauncher.follow(main);
        ListView topicList = (ListView) page(topicPage, CircleFragment.class).getView().findViewById(R.id.listView);
        awaitRows(topicList);
        assertEquals("1人参与该话题", text(topicPage.getWindow().getDecorView(), R.id.subTv));
        assertEquals(1, count(topicList));
        topicPage.findViewById(R.id.joinBtn).performClick();
        Intent join = shadowOf(topicPage).getNextStartedActivity();
        assertEquals(PublishCircleFragment.class.getName(), join.getStringExtra("className"));
        assertEquals(topic, ((Topic) join.getSerializableExtra("topic")).name);

        main.tabHost.setCurrentTab(4);
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(R.id.photoBtn).performClick();
        Activity mine = AppLauncher.follow(main);
        ListView mineList = (ListView) page(mine, CircleFragment.class).getView().findViewById(R.id.listView);
        awaitRows(mineList);
        assertTrue(AppLauncher.describe(mine).contains("我的动态"));
        assertEquals(1, count(mineList));
        assertEquals("我的一条", text(row(mineList, 0), R.id.titleTv));
    }

    /** Taps the view, then the left button ("确定") of the confirm dialog it opens. */
    static void confirm(View button) {
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** Taps the row's menu button and then the given item of the menu. */
    static void menu(View row, int item) {
        row.findViewById(R.id.operateBtn).performClick();
        confirm(ShadowDialog.getLatestDialog().findViewById(item));
    }

    /** The rows of the list, headers and footers left out. */
    static int count(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static CircleEntity item(ListView list, int position) {
        return (CircleEntity) list.getAdapter().getItem(list.getHeaderViewsCount() + position);
    }

    @Test
    public void likeDeleteShieldAndOpenAnImage() throws Exception {
        final JsonObject poster = Accounts.complete(Accounts.newPhone(), "pw"), me = Accounts.complete(Accounts.newPhone(), "pw");
        PostRulesTest.post(me.get("token").getAsString(), "删一", "");
        PostRulesTest.post(me.get("token").getAsString(), "删二", "");
        Accounts.call("posts/create", poster.get("token").getAsString(), "content", "两张图", "authority", "1",
                "image_subpaths[]", "files/sample.png", "image_subpaths[]", "sample.png");
        final JuShouAct main = landAs(me);
        final CircleFragment feed = page(main, CircleFragment.class);
        final ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        awaitRows(list);
        final int rows = list.getAdapter().getCount();

        final TextView zan = (TextView) row(list, 0).findViewById(R.id.zanTv);
        zan.performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return zan.getText().toString().equals("1");
            }
        });
        zan.performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return zan.getText().toString().equals("赞");
            }
        });

        ((ViewGroup) row(list, 0).findViewById(R.id.imageGlt)).getChildAt(1).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoViewerAct.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("position", -1));
        assertEquals(2, viewer.getStringArrayListExtra("str").size());

        confirm(row(list, 1).findViewById(R.id.delBtn));
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == rows - 1;
            }
        });
        assertEquals("删一", item(list, 1).content);
        menu(row(list, 1), R.id.delBtn);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() == rows - 2;
            }
        });

        menu(row(list, 0), R.id.hideBtn);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return "已屏蔽其动态".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        feed.onRefresh();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; i < count(list); i++)
                    if (item(list, i).creater.id.equals(id(poster)))
                        return false;
                return true;
            }
        });
    }
}
