/*
 * Runs the post features through the app's screens. Each test makes accounts and posts through the
 * API, signs in with landAs, finds a fragment with page, waits with awaitRows or awaitCount, and
 * reads or taps rows with row, item, count and clickable. The list helpers convert between adapter
 * positions, which include header views, and row positions, which leave them out. Taps that start
 * another screen are checked through the queued intent or followed with AppLauncher.follow. The
 * last test builds the adapters directly to check that a reused row drops the picture of the user
 * it showed before.
 */
package com.lorvizo.tongxiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.adapter.CircleCommAdapter;
import com.lorvizo.tongxiao.adapter.CircleLikeAdapter;
import com.lorvizo.tongxiao.adapter.CircleListAdapter;
import com.lorvizo.tongxiao.circle.CircleDetailFragment;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.entity.CircleCommentEntity;
import com.lorvizo.tongxiao.entity.CircleEntity;
import com.lorvizo.tongxiao.entity.RankEntity;
import com.lorvizo.tongxiao.entity.Topic;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.fragment.PublishCircleFragment;
import com.lorvizo.tongxiao.fragment.RankListFragment;
import com.lorvizo.tongxiao.fragment.UserInfoFragment;
import com.lorvizo.tongxiao.net.UrlRouter;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.photo.PhotoViewerAct;
import com.lorvizo.tongxiao.fragment.ActDetailFragment;
import com.lorvizo.tongxiao.fragment.DiscoveryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import static com.lorvizo.tongxiao.ActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The post jobs from the start: the feed, post actions, detail, ranking, search and links. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

    /**
     * Signs in before landing so the first screen is JuShouAct; the cast fails if it is not.
     */
    static JuShouAct landAs(JsonObject account) throws Exception {
        AccountTest.signIn(account);
        return (JuShouAct) AppLauncher.land();
    }

    /** The fragment of the given class on the screen: a Discovery page, or a sub page's content. */
    static <T extends Fragment> T page(Activity screen, Class<T> type) {
        // Searches the activity's top-level fragments and, for DiscoveryFragment only, one level
        // of its child fragments, where the pager's pages live. Deeper nesting is not searched,
        // and the first match in manager order wins.
        for (Fragment f : ((android.support.v4.app.FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f))
                return type.cast(f);
            if (f instanceof DiscoveryFragment)
                for (Fragment child : f.getChildFragmentManager().getFragments())
                    if (type.isInstance(child))
                        return type.cast(child);
        }
        // Throwing AssertionError makes a missing fragment fail the test with the class name,
        // rather than return null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Waits until the list shows at least one row past its headers. */
    static void awaitRows(final ListView list) throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // The null check covers a list that has no adapter before its first load. count
                // leaves out headers and footers, so a list showing only its banner header does
                // not end the wait.
                return list.getAdapter() != null && count(list) > 0;
            }
        });
    }

    /** The view of the list's row at the adapter position (headers left out). */
    static View row(ListView list, int position) {
        // A ListView has children only after layout, and a 1080 by 4000 layout turns the first
        // rows into children. The index adds the headers and subtracts the first visible position,
        // so position 0 is the first data row and position -1 is the last header view.
        list.layout(0, 0, 1080, 4000);
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    static String id(JsonObject account) {
        return account.get("id").getAsString();
    }

    /** Opens the tab, taps the button that opens a feed of posts, and returns the feed's list once it has rows. */
    static ListView feedFromTab(JuShouAct main, int tab, int button, String title) throws Exception {
        // Switches tabs in code and idles the main looper so the tab's fragment exists before its
        // button is looked up.
        main.tabHost.setCurrentTab(tab);
        shadowOf(main.getMainLooper()).idle();
        main.findViewById(button).performClick();
        Activity feed = AppLauncher.follow(main);
        ListView list = (ListView) page(feed, CircleFragment.class).getView().findViewById(R.id.listView);
        awaitRows(list);
        // The opened screen's description must contain the expected title, so a wrong button fails
        // here.
        assertTrue(AppLauncher.describe(feed).contains(title));
        return list;
    }

    /** Taps the list's "查看更多" footer. */
    static void loadMore(ListView list) {
        // A very tall layout makes every row a child, including the footer, so the last child is
        // the footer. The tap goes to its first clickable view.
        list.layout(0, 0, 1080, 100000);
        clickable(list.getChildAt(list.getChildCount() - 1)).performClick();
    }

    @Test
    public void feedShowsPostsWithBannerAndOpensTopicsOnesOwnAndFriendsPosts() throws Exception {
        JsonObject poster = Accounts.complete(Accounts.newPhone(), "pw"), me = Accounts.complete(Accounts.newPhone(), "pw");
        String topic = "话题" + id(poster);
        // Eleven posts by me are one more than a page, so my own feed first shows 10 and then 11
        // after loading more.
        for (int i = 0; i < 11; i++)
            PostRulesTest.post(me.get("token").getAsString(), "我的第" + i + "条", "");
        PostRulesTest.post(poster.get("token").getAsString(), "今天的动态", topic);
        FriendTest.befriend(poster, me);
        JuShouAct main = landAs(me);

        CircleFragment feed = page(main, CircleFragment.class);
        ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        awaitRows(list);
        // The feed has two headers. The poster's post is newest, so it is row 0.
        assertEquals(2, list.getHeaderViewsCount());
        View post = row(list, 0);
        assertEquals("#" + topic + "# 今天的动态", text(post, R.id.titleTv));
        assertEquals("测试", text(post, R.id.nameTv));

        TextView title = (TextView) post.findViewById(R.id.titleTv);
        ((Spanned) title.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(title);
        // The span at the title's first character is the topic link, and it opens the topic page.
        Activity topicPage = AppLauncher.follow(main);
        ListView topicList = (ListView) page(topicPage, CircleFragment.class).getView().findViewById(R.id.listView);
        awaitRows(topicList);
        // One participant, the poster, and one post on the topic page.
        assertEquals("1人参与该话题", text(topicPage.getWindow().getDecorView(), R.id.subTv));
        assertEquals(1, count(topicList));
        topicPage.findViewById(R.id.joinBtn).performClick();
        // Join on the topic page starts the publish page with the topic attached. The intent is
        // only removed from the queue, not followed.
        Intent join = shadowOf(topicPage).getNextStartedActivity();
        assertEquals(PublishCircleFragment.class.getName(), join.getStringExtra("className"));
        assertEquals(topic, ((Topic) join.getSerializableExtra("topic")).name);

        // Tab 4's photoBtn opens my own posts, newest first. Tab 1's friendCircleBtn opens
        // friends' posts, which must hold only the befriended poster's one post.
        ListView mineList = feedFromTab(main, 4, R.id.photoBtn, "我的动态");
        assertEquals(10, count(mineList));
        assertEquals("我的第10条", text(row(mineList, 0), R.id.titleTv));
        loadMore(mineList);
        awaitCount(mineList, 11);
        ListView friendList = feedFromTab(main, 1, R.id.friendCircleBtn, "好友的动态");
        assertEquals(1, count(friendList));
        assertEquals(id(poster), item(friendList, 0).creater.id);
    }

    @Test
    public void withTheDebugLogOnAPostWithAPercentSignStillLoads() throws Exception {
        JsonObject me = Accounts.complete(Accounts.newPhone(), "pw");
        PostRulesTest.post(me.get("token").getAsString(), "满分100%", "");
        // Debug logging is switched on before the feed loads, so the content containing a percent
        // sign passes through the log and must still display unchanged.
        Logger.debugEnabled = true;
        ListView list = (ListView) page(landAs(me), CircleFragment.class).getView().findViewById(R.id.listView);
        awaitRows(list);
        assertEquals("满分100%", text(row(list, 0), R.id.titleTv));
    }

    /** Taps the view, then the left button ("确定") of the confirm dialog it opens. */
    static void confirm(View button) {
        // btn_ok is looked up in the newest dialog, so the tap must open that dialog
        // synchronously.
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
    }

    /** Taps the row's menu button and then the given item of the menu. */
    static void menu(View row, int item) {
        // The menu item opens a second dialog, the confirm one, and confirm accepts it.
        row.findViewById(R.id.operateBtn).performClick();
        confirm(ShadowDialog.getLatestDialog().findViewById(item));
    }

    /** The rows of the list, headers and footers left out. */
    static int count(ListView list) {
        // With 2 headers, 10 posts and a footer, the adapter count is 13 and this returns 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static CircleEntity item(ListView list, int position) {
        // Adds the headers to reach the adapter index, so position 0 is the first post.
        return (CircleEntity) list.getAdapter().getItem(list.getHeaderViewsCount() + position);
    }

    @Test
    public void likeDeleteReportShieldAndOpenAnImage() throws Exception {
        final JsonObject poster = Accounts.complete(Accounts.newPhone(), "pw"), me = Accounts.complete(Accounts.newPhone(), "pw");
        PostRulesTest.post(me.get("token").getAsString(), "删一", "");
        PostRulesTest.post(me.get("token").getAsString(), "删二", "");
        // Two image paths give the poster's post two images. Tapping the second image must start
        // the viewer with position 1 and 2 paths.
        Accounts.call("posts/create", poster.get("token").getAsString(), "content", "两张图", "authority", "1",
                "image_subpaths[]", "files/sample.png", "image_subpaths[]", "sample.png");
        final JuShouAct main = landAs(me);
        final CircleFragment feed = page(main, CircleFragment.class);
        final ListView list = (ListView) feed.getView().findViewById(R.id.listView);
        awaitRows(list);
        // rows includes headers and footers, and each delete must lower it by exactly one.
        final int rows = list.getAdapter().getCount();

        final TextView zan = (TextView) row(list, 0).findViewById(R.id.zanTv);
        // zanTv must read "1" after the like and "赞" again after the second tap takes the like
        // back.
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

        // Row 0 is the poster's post, and rows 1 and 2 are my "删二" and "删一", newest first.
        // Deleting row 1 removes "删二" and moves "删一" to row 1, where the menu's delete removes it
        // too.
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

        // Report and hide both use the menu of row 0, the poster's post. Hiding shields the
        // poster, so after a refresh no row by the poster may remain.
        menu(row(list, 0), R.id.reportBtn);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return "举报成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        menu(row(list, 0), R.id.hideBtn);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return "已屏蔽其动态".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // onRefresh is called directly to reload the feed from the server.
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

    /** Types the text into the comment box and taps send; waits until the newest comment reads as expected. */
    static void comment(Activity detail, final ListView list, String text, final String shown) throws Exception {
        ((TextView) detail.findViewById(R.id.commEdt)).setText(text);
        // The newest comment must appear at row 0 with the expected text; a reply shows with a
        // prefix and the replied-to name.
        detail.findViewById(R.id.sendBtn).performClick();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return count(list) > 0 && text(row(list, 0), R.id.msgTv).equals(shown);
            }
        });
    }

    @Test
    public void detailCommentsRepliesAndLikes() throws Exception {
        JsonObject poster = Accounts.complete(Accounts.newPhone(), "pw"), me = Accounts.complete(Accounts.newPhone(), "pw");
        String post = PostRulesTest.post(poster.get("token").getAsString(), "看详情", "").get("id").getAsString();
        Accounts.call("posts/" + post + "/like", poster.get("token").getAsString());
        JuShouAct main = landAs(me);
        ListView feed = (ListView) page(main, CircleFragment.class).getView().findViewById(R.id.listView);
        awaitRows(feed);
        row(feed, 0).performClick();
        final Activity detail = AppLauncher.follow(main);
        final ListView list = (ListView) detail.findViewById(R.id.listView);
        // radio0 and radio1 label the comment and like tabs with their counts: no comments yet,
        // and one like by the poster.
        assertEquals("评论 0", text(detail.getWindow().getDecorView(), R.id.radio0));
        assertEquals("赞 1", text(detail.getWindow().getDecorView(), R.id.radio1));

        comment(detail, list, "第一条评论", "第一条评论");
        assertEquals("评论 1", text(detail.getWindow().getDecorView(), R.id.radio0));
        // first is the adapter position of comment row 0. Clicking it turns the box into a reply
        // to that commenter, and sending the reply restores the plain hint.
        int first = list.getHeaderViewsCount();
        list.performItemClick(row(list, 0), first, first);
        assertEquals("回复：测试", ((TextView) detail.findViewById(R.id.commEdt)).getHint().toString());
        comment(detail, list, "好的", "回复测试:好的");
        assertEquals("输入评论内容", ((TextView) detail.findViewById(R.id.commEdt)).getHint().toString());

        ((RadioButton) detail.findViewById(R.id.radio1)).setChecked(true);
        // After switching to likes, the wait holds until the list has exactly one row containing a
        // view tagged "nameTv", which shows it is listing likers rather than comments.
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0 && count(list) == 1 && row(list, 0).findViewWithTag("nameTv") != null;
            }
        });
        ((ViewGroup) row(list, 0).findViewById(R.id.circleLike)).getChildAt(0).performClick();
        // The first child of the row's circleLike view is the liker, the poster, whose page opens
        // with the poster's id as arg0.
        Intent user = shadowOf(detail).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), user.getStringExtra("className"));
        assertEquals(id(poster), user.getStringExtra("arg0"));
    }

    @Test
    public void commentsLoadTheirNextPage() throws Exception {
        JsonObject poster = Accounts.complete(Accounts.newPhone(), "pw");
        String token = poster.get("token").getAsString();
        String post = PostRulesTest.post(token, "很多评论", "").get("id").getAsString();
        // Twelve comments show as 10 on the first page and 12 after loadMore.
        for (int i = 0; i < 12; i++)
            Accounts.call("posts/" + post + "/comment", token, "content", "评论" + i);
        JuShouAct main = landAs(poster);
        ListView feed = (ListView) page(main, CircleFragment.class).getView().findViewById(R.id.listView);
        awaitRows(feed);
        row(feed, 0).performClick();
        ListView list = (ListView) AppLauncher.follow(main).findViewById(R.id.listView);
        awaitCount(list, 10);
        loadMore(list);
        awaitCount(list, 12);
    }

    /** The grid position of the user's cell, or -1. */
    static int at(GridView grid, String userId) {
        // The adapter is checked for null on each pass because the grid may not have loaded yet.
        // Items that are not RankEntity are skipped.
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++)
            if (grid.getAdapter().getItem(i) instanceof RankEntity && ((RankEntity) grid.getAdapter().getItem(i)).id.equals(userId))
                return i;
        return -1;
    }

    @Test
    public void rankingListsUsersByLikesAndOpensOne() throws Exception {
        JsonObject star = Accounts.complete(Accounts.newPhone(), "pw"), me = Accounts.complete(Accounts.newPhone(), "pw");
        for (int i = 0; i < 3; i++) {
            String post = PostRulesTest.post(star.get("token").getAsString(), "赞我" + i, "").get("id").getAsString();
            Accounts.call("posts/" + post + "/like", me.get("token").getAsString());
        }
        JuShouAct main = landAs(me);
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(2);
        // Page 2 of the Discovery pager is the ranking, and page finds it among Discovery's child
        // fragments.
        final GridView grid = (GridView) page(main, RankListFragment.class).getView().findViewById(R.id.gridview);
        final String starId = id(star);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return at(grid, starId) >= 0;
            }
        });
        int at = at(grid, starId);
        // The loop starts at numColumns + 1 and compares each cell with the one before it,
        // stopping at the end or at the first null item. With 3 columns the first comparison is
        // cell 4 against cell 3, so the first row's cells are never compared. like_count must
        // never rise from one cell to the next.
        for (int i = grid.getNumColumns() + 1; i < grid.getAdapter().getCount() && grid.getAdapter().getItem(i) != null; i++)
            assertTrue(Integer.parseInt(((RankEntity) grid.getAdapter().getItem(i)).like_count)
                    <= Integer.parseInt(((RankEntity) grid.getAdapter().getItem(i - 1)).like_count));
        // Three posts, each liked once by me, give the star a like_count of "3".
        assertEquals("3", ((RankEntity) grid.getAdapter().getItem(at)).like_count);
        // The click passes a null view, so the grid's listener must work from the position alone.
        grid.performItemClick(null, at, 0);
        Intent user = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoFragment.class.getName(), user.getStringExtra("className"));
        assertEquals(id(star), user.getStringExtra("arg0"));
    }

    /** Opens the type popup of the search page and picks the row (0 posts, 1 activities, 2 people). */
    static void searchType(Activity search, int row) {
        // The spinner opens a popup window whose content view is the ListView of types.
        search.findViewById(R.id.spinner).performClick();
        ListView types = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        types.performItemClick(null, row, row);
    }

    static Activity openSearch(JuShouAct main) throws Exception {
        DiscoveryFragment discovery = (DiscoveryFragment) main.getSupportFragmentManager().findFragmentByTag("发现");
        ((ViewGroup) discovery.getView().findViewById(R.id.actionBar)).getChildAt(2).performClick();
        // The third child of Discovery's action bar opens the search screen.
        return AppLauncher.follow(main);
    }

    static void awaitCount(final ListView list, final int rows) throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // Exact equality keeps the wait going while the list has more or fewer rows than
                // expected.
                return list.getAdapter() != null && count(list) == rows;
            }
        });
    }

    @Test
    public void searchFindsPostsByPagesActivitiesAndPeople() throws Exception {
        JsonObject poster = Accounts.complete(Accounts.newPhone(), "pw");
        String word = "暗语" + id(poster);
        for (int i = 0; i < 11; i++)
            PostRulesTest.post(poster.get("token").getAsString(), word + i, "");
        JuShouAct main = landAs(Accounts.complete(Accounts.newPhone(), "pw"));
        Activity search = openSearch(main);
        final ListView list = (ListView) search.findViewById(R.id.listView);

        // Setting the text starts the search without a submit tap. The 11 matching posts load as
        // 10 and then 11 in newest-first order, so item 10 is the one ending in "0".
        searchType(search, 0);
        assertEquals("搜动态", text(search.getWindow().getDecorView(), R.id.spinner));
        ((TextView) search.findViewById(R.id.searchEdt)).setText(word);
        awaitCount(list, 10);
        loadMore(list);
        awaitCount(list, 11);
        assertEquals(word + "0", item(list, 10).content);
        // performItemClick takes an adapter position, so the headers are added to the row
        // position.
        list.performItemClick(row(list, 10), list.getHeaderViewsCount() + 10, 0);
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(CircleDetailFragment.class.getName(), detail.getStringExtra("className"));
        assertEquals(item(list, 10).id, detail.getStringExtra("arg0"));

        // The activity is published only now, after the post search, so it does not affect that
        // count. Its name carries the word the next search uses.
        String act = ActivityRulesTest.publish(poster, "name", word + "活动").get("id").getAsString();
        searchType(search, 1);
        ((TextView) search.findViewById(R.id.searchEdt)).setText(word + "活");
        awaitCount(list, 1);
        list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
        Intent actDetail = shadowOf(search).getNextStartedActivity();
        assertEquals(ActDetailFragment.class.getName(), actDetail.getStringExtra("className"));
        assertEquals(act, actDetail.getStringExtra("arg0"));

        searchType(search, 2);
        ((TextView) search.findViewById(R.id.searchEdt)).setText("测试");
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // The people search only needs the first data row to be a UserEntity.
                return list.getAdapter().getItem(list.getHeaderViewsCount()) instanceof UserEntity;
            }
        });
    }

    /** The first clickable view in the tree, depth first. */
    static View clickable(View root) {
        // Returns the root if it has a click listener. Otherwise it searches the children in order
        // and returns the first hit, or null if no view in the tree has one.
        if (root.hasOnClickListeners())
            return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = clickable(((ViewGroup) root).getChildAt(i));
            if (found != null)
                return found;
        }
        return null;
    }

    @Test
    public void bannerDeepLinkOpensTheActivityAndWebLinksOpenAPage() throws Exception {
        final JuShouAct main = landAs(Accounts.complete(Accounts.newPhone(), "pw"));
        final ListView list = (ListView) page(main, CircleFragment.class).getView().findViewById(R.id.listView);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for both headers and for a clickable view in the last header, which
                // row(list, -1) returns.
                return list.getHeaderViewsCount() == 2 && clickable(row(list, -1)) != null;
            }
        });
        clickable(row(list, -1)).performClick();
        Intent deepLink = shadowOf(main).getNextStartedActivity();
        assertEquals(ActDetailFragment.class.getName(), deepLink.getStringExtra("className"));
        // The header link must open the activity page for id "1".
        assertEquals("1", deepLink.getStringExtra("arg0"));

        String url = AppLauncher.server().baseUrl() + "files/sample.png";
        // A plain http URL is routed to the web page screen, which must load exactly that URL.
        UrlRouter.open(main, url);
        Activity web = AppLauncher.follow(main);
        WebView page = (WebView) web.findViewById(R.id.wv);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        // Once the WebView can go back, the action bar's back button must go back in the page and
        // leave the screen open.
        shadowOf(page).setCanGoBack(true);
        View back = ((ViewGroup) web.findViewById(R.id.actionBar)).getChildAt(0);
        back.performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(web.isFinishing());
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "jushou://activity?id=7"));
        assertTrue(web.isFinishing());
        assertEquals("7", shadowOf(web).getNextStartedActivity().getStringExtra("arg0"));
    }

    @Test
    public void aRecycledRowKeepsNoPictureOfTheUserItShowedBefore() throws Exception {
        UserEntity pictured = new UserEntity(), plain = new UserEntity();
        // An android.resource URI to a bundled drawable supplies the head image without the
        // network. The plain user has no head_img set.
        pictured.head_img = "android.resource://com.lorvizo.tongxiao/" + R.mipmap.male;
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        CircleEntity[] posts = {new CircleEntity(), new CircleEntity(), new CircleEntity()};
        CircleCommentEntity[] comments = {new CircleCommentEntity(), new CircleCommentEntity()};
        posts[0].creater = comments[0].creater = pictured;
        posts[1].creater = comments[1].creater = plain;
        CircleListAdapter postRows = new CircleListAdapter(screen);
        postRows.updata(Arrays.asList(posts));
        CircleCommAdapter commentRows = new CircleCommAdapter(screen);
        commentRows.updata(Arrays.asList(comments));
        // The like adapter gets five copies of the pictured user followed by the plain one.
        List<UserEntity> likers = new ArrayList<UserEntity>(Collections.nCopies(5, pictured));
        likers.add(plain);
        CircleLikeAdapter likeRows = new CircleLikeAdapter(screen);
        likeRows.updata(likers);
        for (BaseAdapter rows : new BaseAdapter[] {postRows, commentRows, likeRows}) {
            // Post and comment rows hold the picture in headIv, while like rows are searched by
            // the "head" tag instead.
            View row = rows.getView(0, null, null), found = row.findViewById(R.id.headIv);
            final ImageView head = (ImageView) (found != null ? found : row.findViewWithTag("head"));
            AppLauncher.await(new Callable<Boolean>() {
                public Boolean call() {
                    return head.getDrawable() != null;
                }
            });
            Drawable before = head.getDrawable();
            // Rebinds the same row view to position 1. The head must not keep the earlier
            // drawable, or it would show the previous user's picture.
            rows.getView(1, row, null);
            assertNotSame(before, head.getDrawable());
        }
        View row = postRows.getView(0, null, null);
        // posts[2] never has a creater assigned, so tapping its head must start no activity.
        postRows.getView(2, row, null).findViewById(R.id.headIv).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
