package com.lorvizo.tongxiao;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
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

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiSearch;
import com.lorvizo.tongxiao.fragment.PublishActFragment;
import com.lorvizo.tongxiao.fragment.PublishCircleFragment;
import com.lorvizo.tongxiao.photo.PhotoViewerAct;
import com.lorvizo.tongxiao.selectpicture.imageloader.SelectPictureAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    /** The device's media store: the images in the folder the test fills, as rows of path and type. */
    public static class Gallery extends ContentProvider {
        static File folder;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (File image : folder.listFiles())
                rows.addRow(new Object[] {image.getAbsolutePath(), "image/png"});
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

    @Before
    public void gallery() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Gallery.folder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "DCIM");
        Gallery.folder.mkdirs();
        for (int i = 0; i < 9; i++)
            image(new File(Gallery.folder, (char) ('a' + i) + ".png"));
        Robolectric.setupContentProvider(Gallery.class, "media");
    }

    static void image(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Signs a new account in, lands on the main screen and taps a button of the publish menu. */
    static SubPageAct openFromMenu(int button) throws Exception {
        AccountTest.signIn(Accounts.complete(Accounts.newPhone(), "pw"));
        JuShouAct main = (JuShouAct) AppLauncher.land();
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return JuShouAct.config != null;
            }
        });
        main.findViewById(button).performClick();
        return (SubPageAct) AppLauncher.follow(main);
    }

    static Fragment form(Activity page) {
        return ((SubPageAct) page).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static ViewGroup photos(Activity page) {
        return (ViewGroup) form(page).getView().findViewById(R.id.flowLayout);
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sets the wheels of the picker on screen and confirms it. */
    static void pick(int... values) {
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        LinearLayout root = (LinearLayout) picker.getContentView();
        ViewGroup wheels = (ViewGroup) root.getChildAt(1);
        for (int i = 0, v = 0; v < values.length; i++)
            if (wheels.getChildAt(i) instanceof NumberPicker)
                ((NumberPicker) wheels.getChildAt(i)).setValue(values[v++]);
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
        idle(200);
    }

    /** Hands the result of the started screen back to the one that started it. */
    static void back(Activity from, Activity started) {
        assertTrue(started.isFinishing());
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The choose-picture sheet's gallery button, then the named images ticked in the picker and submitted. */
    static SelectPictureAct chooseFromGallery(Activity page, String... names) throws Exception {
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        final SelectPictureAct picker = (SelectPictureAct) AppLauncher.follow(page);
        final GridView grid = (GridView) picker.findViewById(R.id.id_gridView);
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null;
            }
        });
        ArrayList<String> shown = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            shown.add((String) grid.getAdapter().getItem(i));
        for (String name : names)
            grid.getAdapter().getView(shown.indexOf(name), null, grid).findViewById(R.id.id_item_image).performClick();
        return picker;
    }

    static void submitPicked(Activity page, SelectPictureAct picker) {
        picker.findViewById(R.id.id_select_count).performClick();
        back(page, picker);
    }

    /** Waits until every photo tile of the form has its uploaded subpath. */
    static void awaitUploads(final Activity page, final int count) throws Exception {
        AppLauncher.await(new Callable<Boolean>() {
            public Boolean call() {
                ViewGroup tiles = photos(page);
                int uploaded = 0;
                for (int i = 0; i < tiles.getChildCount() - 1; i++)
                    uploaded += tiles.getChildAt(i).getTag(R.id.tag_second) != null ? 1 : 0;
                return tiles.getChildCount() - 1 == count && uploaded == count;
            }
        });
    }

    /** The add tile, then the sheet's camera button; the camera writes an image where it was asked to. */
    static void shoot(Activity page) throws Exception {
        ViewGroup tiles = photos(page);
        tiles.getChildAt(tiles.getChildCount() - 1).findViewById(R.id.iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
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
        SubPageAct page = openFromMenu(R.id.circleBtn);
        ViewGroup tiles = photos(page);
        shoot(page);
        assertEquals(View.GONE, tiles.getChildAt(0).findViewById(R.id.delIv).getVisibility());
        awaitUploads(page, 1);
        assertEquals(View.VISIBLE, tiles.getChildAt(0).findViewById(R.id.delIv).getVisibility());
        shoot(page);
        awaitUploads(page, 2);
        SelectPictureAct picker = addFromGallery(page, "c.png");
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
        assertEquals(2, tiles.getChildCount());
        assertEquals(chosen, tiles.getChildAt(0).getTag(R.id.tag_second));
    }

    @org.junit.Ignore("waits for activity/create from the activities area")
    @Test
    public void publishAnActivityWithTypePeoplePayTimePlaceAndPhotos() throws Exception {
        PoiSearch.addPoiItem(new PoiItem("p1", new LatLonPoint(31.20, 121.40), "图书馆", "校园北路1号"));
        PoiSearch.addPoiItem(new PoiItem("p2", new LatLonPoint(31.21, 121.41), "体育馆", "校园南路2号"));
        SubPageAct page = openFromMenu(R.id.actBtn);
        assertTrue(form(page) instanceof PublishActFragment);
        View v = form(page).getView();

        v.findViewById(R.id.typeBtn).performClick();
        Dialog types = ShadowDialog.getLatestDialog();
        GridView grid = (GridView) types.findViewById(R.id.gridview);
        grid.performItemClick(null, 1, 0);
        assertEquals("学习", ((TextView) v.findViewById(R.id.typeBtn)).getText().toString());
        ((EditText) v.findViewById(R.id.titleEdt)).setText("周末自习");

        // People, then pay method, then time follow one another; the time opens the place search.
        v.findViewById(R.id.popleNumEdt).performClick();
        pick(2, 3);
        assertEquals("2位男生, 3位女生", ((TextView) v.findViewById(R.id.popleNumEdt)).getText().toString());
        pick(1);
        assertEquals("我请客", ((TextView) v.findViewById(R.id.payMethodEdt)).getText().toString());
        pick(2030, 5, 1, 9, 30);
        assertEquals("2030-05-01", ((TextView) v.findViewById(R.id.timeBtn)).getText().toString());

        Activity map = AppLauncher.follow(page);
        ViewGroup search = (ViewGroup) ((ViewGroup) map.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) search.getChildAt(0)).setText("体育");
        idle(10);
        ListView places = (ListView) search.getChildAt(1);
        assertEquals(1, places.getAdapter().getCount());
        places.performItemClick(null, 0, 0);
        back(page, map);
        assertEquals("体育馆", ((TextView) v.findViewById(R.id.locationBtn)).getText().toString());

        // With no photo yet, the choose-picture sheet opens by itself.
        idle(500);
        submitPicked(page, chooseFromGallery(page, "a.png", "b.png"));
        awaitUploads(page, 2);
        ((EditText) v.findViewById(R.id.markEdt)).setText("带上课本");
        v.findViewById(R.id.btn1).performClick();
        AppLauncher.await(AccountTest.finishing(page));
        assertEquals(1003, shadowOf(page).getResultCode());
        // TODO the activity list shows it (activity/create, issue 7)
    }
}
