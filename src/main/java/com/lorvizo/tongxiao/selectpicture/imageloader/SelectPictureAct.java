/*
 * Picture picker activity. On create it clears the shared selection, reads the cap from
 * "max_size", checks external storage, shows a progress dialog and starts MediaScanRunnable on a
 * new thread. When the scan's message arrives, ImageLoadHandler calls showImages to fill the grid
 * from the folder with the most images, then showDirPopup to build the folder popup. Tapping the
 * bottom bar opens that popup, and choosing a folder rebuilds the grid adapter for it. The
 * selection count text doubles as the confirm button.
 */
package com.lorvizo.tongxiao.selectpicture.imageloader;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.selectpicture.bean.ImageFolder;
import com.lorvizo.tongxiao.selectpicture.listener.OnSelectedCountListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class SelectPictureAct extends Activity implements OnSelectedCountListener, DirPopupWindow.OnDirSelectedListener {

    ProgressDialog progressDialog;
    /**
     * The highest folder image count seen so far. The scan raises it along with currentDir.
     */
    int            maxDirImageCount;
    File currentDir;
    PicAdapter                picAdapter;
    RelativeLayout            bottomBar;
    DirPopupWindow            dirPopup;
    /**
     * Directories already turned into folders during the scan. MediaScanRunnable sets this to null
     * when it finishes.
     */
    HashSet<String>  scannedDirs = new HashSet<>();
    List<ImageFolder> folders = new ArrayList<>();
    int scanCount =  0;
    /**
     * Created in a field initializer during construction on the main thread, so handleMessage runs
     * there.
     */
    Handler       handler   = new ImageLoadHandler(this);
    private GridView             gridView;
    private TextView             dirNameText;
    private TextView selectCountText;
    private int                  screenHeight;
    private int                  maxSelect         = 9;
    private List<String> currentImages;

    final void showImages() {
        if (currentDir == null) {
            // No folder had a counted image, so there is no grid to show.
            Toast.makeText(getApplicationContext(), "一张图片没扫描到", Toast.LENGTH_SHORT).show();
        } else {
            List<String> filterList = new ArrayList<>();
            currentImages = Arrays.asList(currentDir.list());
            for (String file : currentImages) {
                // The suffix match is case-sensitive, so names such as "a.JPG" or "b.jpeg" are
                // left out.
                if (!file.endsWith(".jpg") && !file.endsWith(".png")) continue;
                filterList.add(file);
            }
            // A new adapter is built each time, while the selection persists because it is static.
            picAdapter = new PicAdapter(getApplicationContext(), filterList, currentDir.getAbsolutePath());
            picAdapter.setMax_size(maxSelect);
            gridView.setAdapter(picAdapter);
            picAdapter.setOnItemSelected(this);
        }
    }

    final void showDirPopup() {
        // The popup fills the width and takes 70% of the screen height. For example, a 1920px
        // height gives 1344px.
        dirPopup = new DirPopupWindow(WindowManager.LayoutParams.MATCH_PARENT, (int) (screenHeight * 0.7), folders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_pic_list_dir, null));
        dirPopup.setOnDirSelectedListener(this);
        // Restores the window alpha that ShowDirPopupListener lowers when the popup opens.
        dirPopup.setOnDismissListener(new WindowDismissListener(this));
    }

    /**
     * 利用ContentProvider在子线程中扫描手机中的图片，最终获得图片最多的那个文件夹
     */
    private void scanImages() {
        // When storage is not mounted, a toast shows and neither the dialog nor the scan starts.
        if (!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
            return;
        }
        // 显示进度条
        progressDialog = ProgressDialog.show(this, null, "正在加载...");
        // The scan runs off the main thread, and its results come back through handler.
        new Thread(new MediaScanRunnable(this)).start();
    }

    private void findViews() {
        gridView = (GridView) findViewById(R.id.id_gridView);
        dirNameText = (TextView) findViewById(R.id.id_choose_dir);
        selectCountText = (TextView) findViewById(R.id.id_select_count);
        bottomBar = (RelativeLayout) findViewById(R.id.id_bottom_ly);
    }

    private void setListeners() {
        bottomBar.setOnClickListener(new ShowDirPopupListener(this));
        selectCountText.setOnClickListener(new ConfirmSelectListener(this));
    }

    @Override
    public void onSelectedCountChanged(int num) {
        // 0 shows "取消", and any other count shows "提交(n)". For example, 3 becomes "提交(3)".
        String text = num == 0 ? "取消" : "提交(" + num + ")";
        selectCountText.setText(text);
    }

    @Override
    public void onDirSelected(ImageFolder folder) {
        currentDir = new File(folder.getPath());
        // Arrays.asList gives a fixed-size list, so the adapter's addList and clearData cannot
        // change it.
        currentImages = Arrays.asList(currentDir.list(new DirImageFilter(this)));
        picAdapter = new PicAdapter(getApplicationContext(), currentImages, currentDir.getAbsolutePath());
        picAdapter.setMax_size(maxSelect);
        gridView.setAdapter(picAdapter);
        picAdapter.setOnItemSelected(this);
        // The folder name keeps its leading slash here, unlike in the popup rows.
        dirNameText.setText(folder.getName());
        dirPopup.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_pic_main);
        // A selection left by a picker closed without confirming does not carry over.
        PicAdapter.mSelectedImage.clear();
        Intent intentMaxSize = getIntent();
        if (intentMaxSize != null) {
            // When no "max_size" extra is present, the cap defaults to 9.
            maxSelect = intentMaxSize.getIntExtra("max_size", 9);
        }
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;

        // Views are found before the scan starts, because the handler later fills gridView.
        findViews();
        scanImages();
        setListeners();
    }

}
