/*
 * Robolectric tests that drive the publish screens end to end: the activity form, the post form,
 * their photo tiles, pickers, place and topic screens, and the photo viewer. A fake media-store
 * provider serves images that the @Before method writes into a cache folder. Shared static helpers
 * open a form from the main screen's publish menu, feed images in from the gallery picker or the
 * camera, and hand each started screen's result back to its caller. Helpers that start a screen
 * must run before the one that follows it, and `main` and `user` are set by `openFromMenu` for the
 * later helpers that use them.
 */
package com.lorvizo.tongxiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvizo.tongxiao.entity.ActEntity;
import com.lorvizo.tongxiao.fragment.ActListFragment;
import com.lorvizo.tongxiao.fragment.PublishActFragment;
import com.lorvizo.tongxiao.fragment.PublishCircleFragment;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.entity.CircleEntity;
import com.lorvizo.tongxiao.entity.Topic;
import com.lorvizo.tongxiao.photo.HackyViewPager;
import com.lorvizo.tongxiao.photo.PhotoViewerAct;
import com.lorvizo.tongxiao.selectpicture.imageloader.SelectPictureAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import uk.co.senab.photoview.PhotoView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an activity and a post, their photos, places and topics, and the photo viewer. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** The device's media store: the images in the folder the test fills, and one in a folder since removed. */
    public static class Gallery extends ContentProvider {
        static File folder;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the URI, projection, selection and order and returns the same rows every time:
         * one per file in `folder`, then one path under a `gone` subfolder that is never created.
         * With the nine images written in setup, a query therefore yields ten rows, and the last
         * points at a file that does not exist.
         */
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (File image : folder.listFiles())
                rows.addRow(new Object[] {image.getAbsolutePath(), "image/png"});
            rows.addRow(new Object[] {new File(folder, "gone/a.png").getAbsolutePath(), "image/png"});
            return rows;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs before every test, so each test starts with the same nine images a.png to i.png and
     * mounted external storage.
     */
    @Before
    public void gallery() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The folder is never emptied, so files left from an earlier test are overwritten by name
        // rather than piling up; a test that deletes one gets it back at the next setup.
        Gallery.folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        Gallery.folder.mkdirs();
        // Writes a.png through i.png, one for each of the nine photo slots a form can hold.
        for (int i = 0; i < 9; i++)
            image(new File(Gallery.folder, (char) ('a' + i) + ".png"));
        // Registers the provider under the "media" authority, which is the one the MediaStore
        // image URIs use, so the app's image queries reach `Gallery`.
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    /**
     * Writes an 8 by 8 bitmap as a PNG, which is enough for the app to decode a real image.
     */
    static void image(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /**
     * Set by `openFromMenu` and by the viewer test; later steps use it to receive a finished
     * form's result and to find the main screen's lists.
     */
    static JuShouAct main;
    static JsonObject user;

    /** Signs a new account in, lands on the main screen and taps a button of the publish menu. */
    static SubPageAct openFromMenu(int button) throws Exception {
        // Each call creates a fresh account, so no earlier posts or activities of the same user
        // can show up in a test's lists.
        user = Accounts.complete(Accounts.newPhone(), "pw");
        main = ActivityTest.landAs(user);
        main.findViewById(button).performClick();
        // The cast assumes every publish-menu button starts a `SubPageAct`.
        return (SubPageAct) AppLauncher.follow(main);
    }

    static Fragment form(Activity page) {
        // The form fragment sits in `R.id.container`; the detail, topic and editor screens are
        // looked up the same way.
        return ((SubPageAct) page).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static ViewGroup photos(Activity page) {
        // The photo tiles live in `R.id.flowLayout`; the helpers below rely on its last child
        // always being the add tile.
        return (ViewGroup) form(page).getView().findViewById(R.id.flowLayout);
    }

    static void idle(long millis) {
        // Runs the main looper's tasks due within the given time, for UI work that is posted with
        // a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sets the wheels of the picker on screen and confirms it. */
    static void pick(int... values) {
        // Uses the most recently shown popup, so a call must come after the one that opened the
        // picker and before any other popup.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        LinearLayout root = (LinearLayout) picker.getContentView();
        // Expects the content's second child to hold the wheels and its first child to hold a bar
        // whose third child is the confirm button.
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        // `i` walks all children and `v` advances only on NumberPickers, so separators between
        // wheels are skipped; pick(2030, 5, 1, 9, 30) fills the first five wheels in order and
        // ignores any after them.
        for (int i = 0, v = 0; v < values.length; i++)
            if (wheels.getChildAt(i) instanceof NumberPicker)
                ((NumberPicker) wheels.getChildAt(i)).setValue(values[v++]);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        // Gives the confirm handler time to run and to open the next picker, if there is one.
        idle(200);
    }

    /** Hands the result of the started screen back to the one that started it. */
    static void back(Activity from, Activity started) {
        // Robolectric does not deliver results by itself, so this checks that the started screen
        // finished and then calls `onActivityResult` of the caller with its result code and
        // intent.
        assertTrue(started.isFinishing());
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The choose-picture sheet's gallery button, then the named images ticked in the picker and submitted. */
    static SelectPictureAct chooseFromGallery(Activity page, String... names) throws Exception {
        // Expects the choose-picture sheet to be the latest dialog, opened either from the add
        // tile or automatically by the form.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        final SelectPictureAct picker = (SelectPictureAct) AppLauncher.follow(page);
        // With nothing ticked the count label still shows its initial text; tapping it later
        // submits the selection.
        assertEquals("取消", ActivityTest.text(picker.getWindow().getDecorView(), R.id.id_select_count));
        final GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        // The grid's adapter is set only after the media query completes, so the items are read
        // only once it exists.
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        // The adapter's items are compared with the plain file names; each given name must be
        // among them, or `indexOf` yields -1 and `getView` gets a bad position.
        ArrayList<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            shown.add((String) grid.getAdapter().getItem(i));
        for (String name : names)
            grid.getAdapter().getView(shown.indexOf(name), null, grid).findViewById(R.id.id_item_image).performClick();
        return picker;
    }

    static void submitPicked(Activity page, SelectPictureAct picker) {
        // Tapping the count label submits the ticked images and finishes the picker.
        picker.findViewById(R.id.id_select_count).performClick();
        back(page, picker);
    }

    /** Waits until so many photo tiles of the form have their uploaded subpath. */
    static void awaitUploads(final Activity page, final int count) throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup tiles = photos(page);
                int uploaded = 0;
                // Stops one short of the child count so the add tile is never counted. A tile
                // counts as uploaded once its `tag_second` is set; `tag_first` is read elsewhere
                // as the local path.
                for (int i = 0; i < tiles.getChildCount() - 1; i++)
                    uploaded += tiles.getChildAt(i).getTag(R.id.tag_second) != null ? 1 : 0;
                // Waits for the exact count, so tiles still uploading or never uploaded keep this
                // false.
                return uploaded == count;
            }
        });
    }

    /** The add tile, then the sheet's camera button; the camera writes an image where it was asked to. */
    static void shoot(Activity page) throws Exception {
        ViewGroup tiles = photos(page);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        // The camera intent is only recorded; the test plays the camera by writing an image under
        // the file name the app asked for in EXTRA_OUTPUT, inside the app's files folder, and then
        // returns RESULT_OK with no data.
        Intent camera = shadowOf(page).getNextStartedActivity();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        image(new File(page.getFilesDir(), output.getLastPathSegment()));
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
    }

    static SelectPictureAct addFromGallery(Activity page, String... names) throws Exception {
        ViewGroup tiles = photos(page);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.iv).performClick();
        return chooseFromGallery(page, names);
    }

    @Test
    public void photosAreTakenOrChosenUploadedPreviewedAndDeleted() throws Exception {
        // The circle button opens the post form, whose photo tiles this test uses.
        SubPageAct page = openFromMenu(R.id.circleBtn);
        ViewGroup tiles = photos(page);
        shoot(page);
        // The delete mark stays hidden until the tile's upload finishes.
        assertEquals(View.GONE, tiles.getChildAt(0).findViewById(R.id.delIv).getVisibility());
        awaitUploads(page, 1);
        assertEquals(View.VISIBLE, tiles.getChildAt(0).findViewById(R.id.delIv).getVisibility());
        shoot(page);
        awaitUploads(page, 2);
        SelectPictureAct picker = addFromGallery(page, "c.png");
        // Two photos already taken leave 9 - 2 = 7 slots, so the form asks the picker for at most
        // seven.
        assertEquals(7, picker.getIntent().getIntExtra("max_size", 0));
        submitPicked(page, picker);
        awaitUploads(page, 3);

        // Tapping the second photo previews both taken photos from the second.
        tiles.getChildAt(1).findViewById(R.id.iv).performClick();
        PhotoViewerAct viewer = (PhotoViewerAct) AppLauncher.follow(page);
        ArrayList<String> shown = viewer.getIntent().getStringArrayListExtra("str");
        assertEquals(2, shown.size());
        assertEquals(tiles.getChildAt(1).getTag(R.id.tag_first), shown.get(1));
        assertEquals(1, ((android.support.v4.view.ViewPager) viewer.findViewById(R.id.view_pager)).getCurrentItem());

        // Each delete removes its own tile, whatever was deleted before it.
        Object chosen = tiles.getChildAt(2).getTag(R.id.tag_second);
        tiles.getChildAt(0).findViewById(R.id.delIv).performClick();
        tiles.getChildAt(0).findViewById(R.id.delIv).performClick();
        // One photo tile plus the add tile.
        assertEquals(2, tiles.getChildCount());
        assertEquals(chosen, tiles.getChildAt(0).getTag(R.id.tag_second));
    }

    @Test
    public void publishAnActivityWithTypePeoplePayTimePlaceAndPhotos() throws Exception {
        SubPageAct page = openFromMenu(R.id.actBtn);
        assertTrue(form(page) instanceof PublishActFragment);
        View v = form(page).getView();

        v.findViewById(R.id.typeBtn).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) types.findViewById(R.id.gridview);
        // Each row keeps its own views: binding one row again leaves another as it was.
        View first = grid.getAdapter().getView(0, null, grid), second = grid.getAdapter().getView(1, null, grid);
        grid.getAdapter().getView(2, first, grid);
        assertEquals("学习", ActivityTest.text(second, R.id.tv));
        grid.performItemClick(null, 1, 0);
        assertEquals("学习", ((TextView) v.findViewById(R.id.typeBtn)).getText().toString());
        ((EditText) v.findViewById(R.id.titleEdt)).setText("周末自习");

        // People, then pay method, then time follow one another; the time opens the place search.
        v.findViewById(R.id.popleNumEdt).performClick();
        // The people picker takes two wheel values; confirming it opens the pay picker, and
        // confirming that opens the time picker.
        pick(2, 3);
        assertEquals("2位男生, 3位女生", ((TextView) v.findViewById(R.id.popleNumEdt)).getText().toString());
        pick(1);
        assertEquals("我请客", ((TextView) v.findViewById(R.id.payMethodEdt)).getText().toString());
        // Year, month, day, hour and minute wheels; the button shows only the date.
        pick(2030, 5, 1, 9, 30);
        assertEquals("2030-05-01", ((TextView) v.findViewById(R.id.timeBtn)).getText().toString());

        // Confirming the time starts the place search screen, whose views have no ids, so its edit
        // text and result list are reached by position.
        Activity map = AppLauncher.follow(page);
        ViewGroup search = (ViewGroup) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) search.getChildAt(0)).setText("故宫");
        // Lets the search, which runs after the text changes, post its results.
        idle(10);
        ListView places = (ListView) search.getChildAt(1);
        assertEquals(1, places.getAdapter().getCount());
        places.performItemClick(null, 0, 0);
        back(page, map);
        assertEquals("故宫博物院", ((TextView) v.findViewById(R.id.locationBtn)).getText().toString());

        // With no photo yet, the choose-picture sheet opens by itself.
        idle(500);
        submitPicked(page, chooseFromGallery(page, "a.png", "b.png", "c.png"));
        awaitUploads(page, 3);
        ((EditText) v.findViewById(R.id.markEdt)).setText("带上课本");
        v.findViewById(R.id.btn1).performClick();
        // Sending finishes the form once the server accepts; its result then goes back to the main
        // screen, which reloads the activity list.
        AppLauncher.await(AccountTest.finishing(page));
        back(main, page);
        idle(1000);
        final ListView list = (ListView) PostTest.page(main, ActListFragment.class).getView().findViewById(R.id.listView);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return ActivityTest.rows(list).getCount() > 0;
            }
        });
        // The newest activity of this fresh account is the first row.
        ActEntity act = (ActEntity) ActivityTest.rows(list).getItem(0);
        assertEquals("周末自习", act.name);
        assertEquals("故宫博物院", act.activity_site);
        assertEquals(3, act.images.size());

        // Its detail's edit button opens the form filled from the detail; saving updates it.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Activity detail = AppLauncher.follow(main);
        // The edit button's tag is filled only once the detail has loaded, and the editor is built
        // from that tag.
        final View edit = form(detail).getView().findViewById(R.id.btn_edt);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return edit.getTag() != null;
            }
        });
        edit.performClick();
        final SubPageAct editor = (SubPageAct) AppLauncher.follow(detail);
        final View f = form(editor).getView();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // Three saved photos plus the add tile; the photos arrive after the form is built,
                // so the wait comes before the checks.
                return photos(editor).getChildCount() == 4;
            }
        });
        assertEquals("周末自习", ((TextView) f.findViewById(R.id.titleEdt)).getText().toString());
        assertEquals("2位男生, 3位女生", ((TextView) f.findViewById(R.id.popleNumEdt)).getText().toString());
        assertEquals("带上课本", ((TextView) f.findViewById(R.id.markEdt)).getText().toString());
        assertEquals("修改", ((TextView) f.findViewById(R.id.btn1)).getText().toString());
        ((EditText) f.findViewById(R.id.titleEdt)).setText("周日自习");
        // A photo previews all three from itself; deleting the first two leaves the third.
        ViewGroup tiles = photos(editor);
        tiles.getChildAt(1).findViewById(R.id.iv).performClick();
        // The viewer is only recorded, not followed, so the editor stays in front for the deletes
        // that follow.
        Intent viewer = shadowOf(editor).getNextStartedActivity();
        ArrayList<String> shown = viewer.getStringArrayListExtra("str");
        assertEquals(3, shown.size());
        assertEquals(tiles.getChildAt(0).getTag(R.id.tag_first), shown.get(0));
        // Unlike the post form, the editor's preview lists all three photos, including those
        // loaded from the saved activity, and starts at the tapped one.
        assertEquals(1, viewer.getIntExtra("position", 0));
        Object last = tiles.getChildAt(2).getTag(R.id.tag_second);
        tiles.getChildAt(0).findViewById(R.id.delIv).performClick();
        tiles.getChildAt(0).findViewById(R.id.delIv).performClick();
        assertEquals(last, tiles.getChildAt(0).getTag(R.id.tag_second));
        f.findViewById(R.id.btn1).performClick();
        AppLauncher.await(AccountTest.finishing(editor));
        // The result code the editor sets on a successful save.
        assertEquals(1003, shadowOf(editor).getResultCode());
        // Reads the saved activity back from the server, so the checks cover what was stored, not
        // only what the form shows.
        JsonObject saved = ActivityRulesTest.get(user, "activity/" + act.id + "/detail");
        assertEquals("周日自习", saved.get("name").getAsString());
        assertEquals(1, saved.getAsJsonArray("images").size());
    }

    @Test
    public void publishALimitedPostWithATopicAndAPhoto() throws Exception {
        // Another account posts first under this topic, so it exists for the search below.
        PostRulesTest.post(ActivityRulesTest.token(Accounts.complete(Accounts.newPhone(), "pw")), "今天拍的", "摄影");
        SubPageAct page = openFromMenu(R.id.circleBtn);
        assertTrue(form(page) instanceof PublishCircleFragment);
        View v = form(page).getView();
        // Turns on the limit that the last check of this test relies on.
        v.findViewById(R.id.limitBtn).performClick();

        // The topic screen lists the hot topics, then those found for what is typed; a tap returns one.
        v.findViewById(R.id.topicBtn).performClick();
        Activity topics = AppLauncher.follow(page);
        final ListView list = (ListView) form(topics).getView().findViewById(R.id.listView);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for data rows beyond the headers and footers, that is, for the hot topics
                // to load.
                return list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
            }
        });
        final int headers = list.getHeaderViewsCount();
        ((EditText) form(topics).getView().findViewById(R.id.searchEdt)).setText("摄");
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // Typing a search drops one header, which marks that the found topics replaced the
                // hot list.
                return list.getHeaderViewsCount() == headers - 1;
            }
        });
        int row = list.getHeaderViewsCount();
        // Scans from the first data row; if the topic is missing, `getItem` eventually fails with
        // an out-of-range position.
        while (!"摄影".equals(((Topic) list.getAdapter().getItem(row)).name))
            row++;
        list.performItemClick(null, row, 0);
        back(page, topics);
        assertEquals("#摄影#", ((TextView) v.findViewById(R.id.topicBtn)).getText().toString());

        submitPicked(page, addFromGallery(page, "a.png"));
        awaitUploads(page, 1);
        ((EditText) v.findViewById(R.id.contentEdt)).setText("图书馆的黄昏");
        // The send button is a text button in the action bar without an id, so it is found by its
        // text.
        click(page.getWindow().getDecorView(), "发送");
        AppLauncher.await(AccountTest.finishing(page));
        // The result code the post form sets after a successful send.
        assertEquals(1008, shadowOf(page).getResultCode());
        back(main, page);
        idle(1000);
        final ListView feed = (ListView) PostTest.page(main, CircleFragment.class).getView().findViewById(R.id.listView);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                // Waits for more than one row past the headers and for the new post at the top,
                // since the feed may first show its previous rows.
                return feed.getAdapter() != null && feed.getAdapter().getCount() > feed.getHeaderViewsCount() + 1
                        && "图书馆的黄昏".equals(PostTest.item(feed, 0).content);
            }
        });
        CircleEntity post = PostTest.item(feed, 0);
        assertEquals("摄影", post.tag.name);
        assertEquals(1, post.images.size());
        // Limited: another user who is not a friend does not see it.
        JsonObject other = PostRulesTest.get("posts", ActivityRulesTest.token(Accounts.complete(Accounts.newPhone(), "pw")));
        assertTrue(!other.toString().contains("图书馆的黄昏"));
    }

    @Test
    public void photoViewerPagesFromTheTappedPhotoAndATapCloses() throws Exception {
        String token = ActivityRulesTest.token(Accounts.complete(Accounts.newPhone(), "pw"));
        // Each upload returns a subpath, which the post is then created with, so the feed row has
        // two server images.
        String first = Accounts.data(Accounts.call("images/upload", token, "photo", new byte[] {1})).get("subpath").getAsString();
        String second = Accounts.data(Accounts.call("images/upload", token, "photo", new byte[] {2})).get("subpath").getAsString();
        // Created directly through the server calls, without the post form.
        Accounts.call("posts/create", token, "content", "两张", "authority", "1", "image_subpaths[]", first, "image_subpaths[]", second);
        main = ActivityTest.landAs(Accounts.complete(Accounts.newPhone(), "pw"));
        ListView feed = (ListView) PostTest.page(main, CircleFragment.class).getView().findViewById(R.id.listView);
        PostTest.awaitRows(feed);
        ((ViewGroup) PostTest.row(feed, 0).findViewById(R.id.imageGlt)).getChildAt(1).performClick();

        PhotoViewerAct viewer = (PhotoViewerAct) AppLauncher.follow(main);
        HackyViewPager pager = (HackyViewPager) viewer.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The intent's list holds full addresses, so only the end is compared with the uploaded
        // subpath.
        assertTrue(viewer.getIntent().getStringArrayListExtra("str").get(1).endsWith(second));
        pager.setCurrentItem(0);
        // Gives the pager time to lay out page 0, so its first child is that page's PhotoView.
        idle(500);
        PhotoView photo = (PhotoView) pager.getChildAt(0);
        // Calls the tap listener directly; a tap anywhere on the photo closes the viewer.
        photo.getOnPhotoTapListener().onPhotoTap(photo, 0.5F, 0.5F);
        assertTrue(viewer.isFinishing());
    }

    /** Clicks the shown view with this text (the action bar's text buttons have no id). */
    static void click(View view, String text) {
        // Clicks every shown TextView whose text matches exactly, and keeps searching the children
        // after a match, so a duplicate label would be clicked twice.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown())
            view.performClick();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            click(((ViewGroup) view).getChildAt(i), text);
    }

    @Test
    public void requiredFieldsAtMostNinePhotosAndFailedResizesOrUploadsSendNothing() throws Exception {
        SubPageAct page = openFromMenu(R.id.circleBtn);
        ViewGroup tiles = photos(page);
        // A picture gone before it was read adds no tile; with no network a photo is not uploaded, so not sent.
        ConnectivityManager manager = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobile = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        ShadowConnectivityManager network = shadowOf(manager);
        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        SelectPictureAct picker = addFromGallery(page, "a.png", "b.png");
        // The image is removed after it was ticked but before the form reads it, so only a.png
        // yields a tile: one photo plus the add tile.
        assertTrue(new File(Gallery.folder, "b.png").delete());
        submitPicked(page, picker);
        final ViewGroup shown = tiles;
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return shown.getChildCount() == 2;
            }
        });
        assertEquals(page.getString(R.string.net_remind), ShadowToast.getTextOfLatestToast());
        // Without a network the tile is shown but never gets its uploaded subpath.
        assertNull(tiles.getChildAt(0).getTag(R.id.tag_second));
        click(page.getWindow().getDecorView(), "发送");
        // With no text the form refuses to send and stays open.
        assertEquals("说点什么吧", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
        // The activity form asks for its type, then its title, before it sends anything. With no pay
        // methods in the config, its fee field and the filter open nothing or no fee choices.
        JuShouAct.config.pay_methods = null;
        main.findViewById(R.id.filterBtn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        // The post form is still open underneath; the activity form is started from the main
        // screen as well.
        main.findViewById(R.id.actBtn).performClick();
        Activity act = AppLauncher.follow(main);
        View v = form(act).getView();
        v.findViewById(R.id.payMethodEdt).performClick();
        // Sends with nothing filled in; the form checks the type first.
        v.findViewById(R.id.btn1).performClick();
        assertEquals("选择活动类型", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.typeBtn).performClick();
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        v.findViewById(R.id.btn1).performClick();
        assertEquals("输入标题", ShadowToast.getTextOfLatestToast());
        // Gives any delayed work time to run and confirms the form is still open, so nothing was
        // sent.
        idle(1000);
        assertTrue(!act.isFinishing());

        network.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        network.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        // Seven more images fill slots 2 to 8; a.png is still not uploaded, so seven uploads are
        // awaited, not eight.
        submitPicked(page, addFromGallery(page, "c.png", "d.png", "e.png", "f.png", "g.png", "h.png", "i.png"));
        awaitUploads(page, 7);
        picker = addFromGallery(page, "a.png", "c.png");
        // Eight photos leave 9 - 8 = 1 slot, so ticking the second image is refused with a toast
        // and only a.png is kept.
        assertEquals("最多只能选1张", ShadowToast.getTextOfLatestToast());
        submitPicked(page, picker);
        // Nine photos now; the first a.png still has no subpath, so eight are uploaded.
        awaitUploads(page, 8);
        // Closes the sheet the add tile opened, so the check below sees whether a new one opens.
        ShadowDialog.getLatestDialog().dismiss();
        // Index 9 is the add tile after nine photos; with the form full it only shows a toast and
        // opens no sheet.
        tiles.getChildAt(9).findViewById(R.id.iv).performClick();
        assertEquals("最多只能选9张", ShadowToast.getTextOfLatestToast());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
