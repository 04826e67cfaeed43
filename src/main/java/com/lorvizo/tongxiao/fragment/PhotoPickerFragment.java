/*
 * Base for fragments that let the user take or pick a photo. A bottom dialog offers camera,
 * gallery or cancel: takePhoto asks the camera to write into a private camera.jpg shared through
 * FileProvider (request code 0), and pickPhoto opens the gallery picker (request code 1).
 * onActivityResult turns either result into a file path. handlePicture decodes it with bounds 720
 * and 800, saves a copy in the cache and passes both to the subclass's onPicChosen. Subclasses
 * must route their addBtn clicks to onClick.
 */
package com.lorvizo.tongxiao.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.util.CacheDirs;
import com.lorvizo.tongxiao.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class PhotoPickerFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Built on first use and reused, so its listeners and layout are set only once.
     */
    private Dialog chooseDialog;
    /**
     * Set by takePhoto and read when the camera result returns.
     */
    private File cameraFile;

    /**
     * 根据从相册中选择的图片的Intent，获取图片路径
     *
     * @param context    Context实例
     * @param dataIntent 包含图片路径的Intent
     */
    public static String getImagePath(Context context, Intent dataIntent) {
        Uri selectedImage = dataIntent.getData();
        if (selectedImage == null) {
            // A result with no data URI gives null.
            return null;
        } else {
            String uriStr = selectedImage.toString();
            // The URI text after its first ten characters is checked for a gallery package prefix;
            // such URIs give null without querying.
            String path = uriStr.substring(10, uriStr.length());
            if (path.startsWith("com.sec.android.gallery3d")) {
                Logger.log("It's auto backup pic path:" + selectedImage.toString());
                return null;
            }
        }
        // The file path is read from the DATA column of the first row. No cursor, no row or no
        // such column gives null, as above.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        if (cursor == null) {
            return null;
        }
        boolean hasRow = cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        String imagePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
        cursor.close();
        return imagePath;
    }

    private void handlePicture(String realPath) {
        try {
            // Decode, save and notify run in this order; an exception at any step is printed, and
            // onPicChosen is not called.
            Bitmap bm = CacheDirs.decodeBitmap(realPath, 720, 800);
            // The copy is named by the current time in milliseconds plus ".jpg", so repeated picks
            // do not overwrite each other.
            String newPath = CacheDirs.getCachePath(System.currentTimeMillis() + ".jpg");
            CacheDirs.saveBitmap(bm, newPath);
            onPicChosen(bm, newPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏"选择来源"对话框
     */
    private void dismissDialog() {
        if (chooseDialog != null && chooseDialog.isShowing()) {
            chooseDialog.dismiss();
        }
    }

    /**
     * 照片选择完成
     *
     * @param bm          返回的图片的Bitmap
     * @param newFilePath 图片压缩后保存到的目录路径
     */
    protected abstract void onPicChosen(Bitmap bm, String newFilePath);

    /**
     * 显示选择来源的对话框
     */
    protected void showChooseDialog() {
        if (chooseDialog == null) {
            // The dialog sits at the bottom of the window and is stretched to the full display
            // width.
            chooseDialog = new Dialog(activity, R.style.MyDialogStyleBottom);
            chooseDialog.setContentView(R.layout.dialog_choose_pic);
            chooseDialog.findViewById(R.id.btn_take_photo).setOnClickListener(this);
            chooseDialog.findViewById(R.id.btn_pick_photo).setOnClickListener(this);
            chooseDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
            Window dialogWindow = chooseDialog.getWindow();
            WindowManager.LayoutParams lp = chooseDialog.getWindow().getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM);
            DisplayMetrics d = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(d);
            lp.width = d.widthPixels;
            dialogWindow.setAttributes(lp);
        }
        chooseDialog.show();
    }

    /**
     * 拍照
     */
    protected void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraFile = new File(activity.getFilesDir(), "camera.jpg");
        try {
            // Opening with MODE_PRIVATE creates or empties camera.jpg before the camera writes to
            // it, so a zero length after the result means nothing was written.
            FileOutputStream fos = activity.openFileOutput("camera.jpg", Context.MODE_PRIVATE);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The camera app writes through a content URI that this app grants it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, activity.getPackageName() + ".files", cameraFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Request code 0 marks this as the camera result in onActivityResult.
        startActivityForResult(intent, 0);
    }

    /**
     * 选照片
     */
    protected void pickPhoto() {
        Intent choosePictureIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Request code 1 marks this as the gallery result.
        startActivityForResult(choosePictureIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The choose dialog closes on every result, including a cancel.
        dismissDialog();
        switch (requestCode) {
            case 0:
                // Skips cancelled captures and captures that left the file empty.
                if (cameraFile != null && cameraFile.length() > 0
                        && resultCode == Activity.RESULT_OK) {
                    handlePicture(Uri.fromFile(cameraFile).getPath());
                }
                break;
            case 1:
                if (data != null && resultCode == Activity.RESULT_OK) {
                    // A null path from getImagePath still goes to handlePicture, where the catch
                    // keeps any exception from escaping.
                    String realPath = getImagePath(activity, data);
                    handlePicture(realPath);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // addBtn belongs to the subclass's layout; the other three ids belong to the choose
            // dialog.
            case R.id.addBtn:
                PhotoPickerFragment.this.showChooseDialog();
                break;
            case R.id.btn_take_photo:
                PhotoPickerFragment.this.takePhoto();
                break;
            case R.id.btn_pick_photo:
                PhotoPickerFragment.this.pickPhoto();
                break;
            case R.id.btn_cancel:
                this.dismissDialog();
                break;
        }
    }

}
