/*
 * Runs a form for publishing a new activity, or for editing one when an "id" argument is present,
 * and posts it to the create or update endpoint. The fields are chained: after the people count,
 * pay method, time and location, the next unset step opens by posting a view id to the shared
 * handler, which routes it back to handleButtonClick. Photos appear as tiles in a flow layout that
 * always ends with the add tile; gallery images are resized on a background task, shown and
 * uploaded. The subpath each upload returns, kept as the tile's tag_second, is what submitActivity
 * sends. Helper classes in this package read and write the package-private fields directly.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.a;
import com.lorvizo.tongxiao.JuShouAct;
import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.amap.MapSearchAct;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.CacheDirs;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.ScreenUtil;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.dialog.ActTypeDialog;
import com.lorvizo.tongxiao.entity.ActDetailEntity;
import com.lorvizo.tongxiao.entity.ActTypeAndPayMethod;
import com.lorvizo.tongxiao.selectpicture.imageloader.SelectPictureAct;
import com.lorvizo.tongxiao.widgets.FlowLayout;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import io.rong.imkit.widget.AsyncImageView;
import io.rong.message.utils.BitmapUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PublishActFragment extends PhotoPickerFragment {

    /**
     * Trimmed title text, set by validateAndSubmit just before submitActivity sends it.
     */
    private String title;

    @ViewInject(R.id.typeBtn)
    EditText typeEdit;

    @ViewInject(R.id.timeBtn)
    EditText timeEdit;

    @ViewInject(R.id.popleNumEdt)
    private EditText peopleEdit;

    @ViewInject(R.id.payMethodEdt)
    EditText payMethodEdit;

    @ViewInject(R.id.locationBtn)
    private EditText locationEdit;

    @ViewInject(R.id.markEdt)
    private EditText markEdit;

    @ViewInject(R.id.titleEdt)
    EditText titleEdit;

    @ViewInject(R.id.flowLayout)
    FlowLayout photoLayout;

    @ViewInject(R.id.btn1)
    private TextView submitBtn;

    private TimePopupWindow timePicker;
    /**
     * People picker whose two columns give the boy and girl counts.
     */
    private a genderPicker;
    /**
     * Stays null when the config has no pay methods.
     */
    private a payMethodPicker;
    /**
     * Id of the chosen activity type; submission requires it.
     */
    String typeId;
    /**
     * Boy count as a picker string from "0" to "99", or from the loaded detail; submission
     * requires it.
     */
    String boyCount;
    /**
     * Girl count; validation does not check it.
     */
    String girlCount;
    String payMethodId;
    /**
     * Start time text from StringUtils.formatDate; validateAndSubmit does not check it.
     */
    String activityTime;
    /**
     * Title of the place chosen in map search; submission requires it.
     */
    String siteName;

    /**
     * The strings "0" to "99", filled in onCreate and shared by both people columns.
     */
    ArrayList<String> boyOptions = new ArrayList<String>();
    /**
     * Second-column options; its only entry is boyOptions itself.
     */
    ArrayList<ArrayList<String>> genderOptions = new ArrayList<ArrayList<String>>();
    ArrayList<String> payMethodNames = new ArrayList<String>();
    /**
     * Replaced in onCreate by the config's list, which may be null.
     */
    List<ActTypeAndPayMethod> payMethods = new ArrayList<ActTypeAndPayMethod>();
    /**
     * Collects each subpath an upload returns; submission reads the tile tags, not this list.
     */
    List<String> uploadedSubpaths = new ArrayList<String>();
    /**
     * Id of the activity being edited. When it is empty the screen is in create mode, which picks
     * the title, button text and submit URL and skips loading the detail.
     */
    private String actId;
    /**
     * Type from the "arg0" argument or from the loaded detail.
     */
    private ActTypeAndPayMethod actType;
    /**
     * Side length in pixels of each photo tile.
     */
    private int photoSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Five tiles per row: screen width minus 60dp, divided by 5, minus one pixel. A 1080px
        // screen at 3x density gives (1080 - 180) / 5 - 1 = 179.
        photoSize = (ScreenUtil.getScreenWidth() - StringUtils.dp2px(60.0F)) / 5 - 1;
        timePicker = new TimePopupWindow(activity, TimePopupWindow.Type.ALL);
        timePicker.setTime(new Date());
        timePicker.a("选择开始时间");
        timePicker.setOnTimeSelectListener(new TimeSelectListener(this));

        genderPicker = new a(activity);
        // People options from 0 to 99.
        for (int i = 0; i < 100; i++) {
            boyOptions.add(i + "");
        }
        genderOptions.add(boyOptions);
        genderPicker.a(boyOptions, genderOptions, false);
        genderPicker.a("男", "女");
        genderPicker.a("选择邀请人数");
        genderPicker.a(1, 1);
        genderPicker.a(new GenderPickListener(this));

        // Pay methods come from the global config. Names are added in the same order, so a picker
        // index maps straight back to payMethods.
        payMethods = JuShouAct.config.pay_methods;
        if (payMethods != null) {
            payMethodPicker = new a(activity);
            for (int i = 0; i < payMethods.size(); i++) {
                payMethodNames.add(payMethods.get(i).name);
            }
            payMethodPicker.a(payMethodNames);
            payMethodPicker.a("选择活动费用");
            payMethodPicker.a(1);
            payMethodPicker.a(new PayMethodPickListener(this));
        }
        // Arguments may carry a preselected type under "arg0" and, in edit mode, the activity id
        // under "id".
        if (getArguments() != null) {
            actType = (ActTypeAndPayMethod) getArguments().getSerializable("arg0");
            actId = getArguments().getString("id");
            Logger.log("modify:"+actId);
        }

    }

    /**
     * Listeners and runnables send view ids here. PublishHandler runs them through
     * handleButtonClick, which chains one picker to the next.
     */
    Handler handler = new PublishHandler(this);

    /**
     * Shared action for both real clicks and handler messages; it hides the keyboard before
     * opening any dialog or picker.
     */
    void handleButtonClick(int id) {
        StringUtils.hideKeyboard(activity);
        switch (id) {
            case R.id.btn_pick_photo:
                Intent intent = new Intent(activity, SelectPictureAct.class);
                // The child count includes the add tile, so max_size equals nine minus the photos
                // shown; 3 photos make 4 children and allow 6 more.
                intent.putExtra("max_size", 10 - photoLayout.getChildCount());
                // 1004 is matched in onActivityResult to load the returned images.
                startActivityForResult(intent, 1004);

                break;
            case R.id.addBtn:
                showChooseDialog();
                break;

            case R.id.typeBtn:
                ActTypeDialog dialog = new ActTypeDialog(activity);
                dialog.show(new ActTypeSelectListener(this));
                break;

            case R.id.popleNumEdt:

                genderPicker.showAtLocation(peopleEdit, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.payMethodEdt:
                // Without pay methods in the config there is no picker to show.
                if (payMethodPicker != null) {
                    payMethodPicker.showAtLocation(payMethodEdit, Gravity.BOTTOM, 0, 0);
                }
                break;
            case R.id.timeBtn:
                timePicker.showAtLocation(timeEdit, Gravity.BOTTOM, 0, 0, new Date());
                break;
            case R.id.locationBtn:
                // Request code 7; onActivityResult accepts it only with result code 2000.
                startActivityForResult(new Intent(activity, MapSearchAct.class), 7);
                break;
            case R.id.btn1:
                validateAndSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Map search returns a place under "data". Its title fills both the location field and
        // siteName.
        if (requestCode == 7 && resultCode == 2000) {
            PoiItem item = data.getParcelableExtra("data");
            locationEdit.setText(item.getTitle());
            siteName = item.getTitle();
            // Fewer than 2 children means only the add tile is present. The photo chooser is then
            // offered 500 ms later as the last step of the chain.
            if (photoLayout.getChildCount() < 2) {
                handler.postDelayed(new ShowAddPhotoRunnable(this), 500);
            }
        } else if (requestCode == 1004 && data != null) {
            if (data.getData() != null) {//单选
                Uri uri = data.getData();
                uploadImage(uri);
            } else if (data.hasExtra(Intent.EXTRA_RETURN_RESULT)) {//多选
                ArrayList<Uri> uriList = data.getParcelableArrayListExtra(Intent.EXTRA_RETURN_RESULT);
                for (int i = 0; i < uriList.size(); i++) {
                    uploadImage(uriList.get(i));
                }
            } else if (data.hasExtra("stringList")) {
                ArrayList<String> photoList = data.getStringArrayListExtra("stringList");
                for (int i = 0; i < photoList.size(); i++) {
                    uploadImage(Uri.parse("file://" + photoList.get(i)));
                }
            }
        }
    }

    /**
     * Resizes one picked image off the main thread and saves it to the cache. Then, on the main
     * thread, it adds a tile and starts the upload.
     */
    class PhotoLoadTask extends AsyncTask<Uri, Void, String> {

        public PhotoLoadTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * A content URI is resolved to a file path through its DATA column, and any other scheme
         * other than file becomes null. Returns null when the content query finds no row, "" when
         * resizing or saving fails, and otherwise the cached file path of a bitmap bounded by 960
         * by 960.
         */
        protected String saveResizedImage(Uri... uriArr) {
            String fullPath = null;
            Uri uri = uriArr[0];
            if (!uri.getScheme().equals("file")) {
                if (uri.getScheme().equals("content")) {
                    Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                    if (cursor == null || cursor.getCount() == 0) {
                        if (cursor != null) {
                            cursor.close();
                        }
                        return fullPath;
                    }
                    cursor.moveToFirst();
                    uri = Uri.parse("file://" + cursor.getString(0));
                    cursor.close();
                } else {
                    uri = null;
                }
            }
            Bitmap resizedBitmap = null;
            try {
                resizedBitmap = BitmapUtil.getResizedBitmap(activity, uri, 960, 960);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (resizedBitmap != null) {
                // The cache file is named after the current time in milliseconds.
                fullPath = CacheDirs.getCachePath(System.currentTimeMillis() + ".jpg");
                if (CacheDirs.saveBitmap(resizedBitmap, fullPath)) {
                    return fullPath;
                }
            }
            return "";
        }

        /**
         * Does nothing for a null or empty path, which a failed load produces. This path sets no
         * tag_first and no preview listener on the tile.
         */
        protected void showSavedImage(String localPhotoPath) {
            if (StringUtils.isNotEmpty(localPhotoPath)) {
                View itemView = inflater.inflate(R.layout.item_photo_circle_publick, null);
                itemView.findViewById(R.id.delIv).setOnClickListener(new RemovePhotoClickListener(this));
                AsyncImageView photoView = (AsyncImageView) itemView.findViewById(R.id.iv);
                photoView.getLayoutParams().width = photoSize;
                photoView.getLayoutParams().height = photoSize;
                // childCount - 1 is the add tile's slot, so the new tile goes just before it; with
                // 2 photos and the add tile, position is 2.
                int position = photoLayout.getChildCount() - 1;
                photoLayout.addView(itemView, position);
                Picasso.with(activity).load(new File(localPhotoPath)).fit().centerCrop().into(photoView);
                // The upload starts at once; its callback sets the tag_second that submission
                // reads.
                uploadPhoto(localPhotoPath, itemView);
            }
        }

        @Override
        protected String doInBackground(Uri... uris) {
            return saveResizedImage(uris);
        }

        @Override
        protected void onPostExecute(String saveImagePath) {
            showSavedImage(saveImagePath);

        }
    }

    /**
     * Removes the tile that holds the tapped delete icon.
     */
    class RemovePhotoClickListener implements View.OnClickListener {

        private final PhotoLoadTask task;

        public RemovePhotoClickListener(PhotoLoadTask photoLoadTask) {
            this.task = photoLoadTask;
        }

        @Override
        public void onClick(View v) {
            photoLayout.removeView((View) v.getParent());
        }
    }

    /**
     * Called with a picked picture and, from fillForm, with server image URLs and a null bitmap.
     * Network URLs already have a subpath, so tag_second and the delete icon are set at once.
     * Local files hide the delete icon until their upload reports a subpath.
     */
    @Override
    protected void onPicChosen(Bitmap bitmap, String localPhotoPath) {
        if (StringUtils.isEmpty(localPhotoPath)) {
            Logger.log("selectedImg path=null");
            return;
        }
        final View itemView = inflater.inflate(R.layout.item_photo_circle_publick, null);
        final ImageView photoView = (ImageView) itemView.findViewById(R.id.iv);
        photoView.getLayoutParams().width = photoSize;
        photoView.getLayoutParams().height = photoSize;
        int position = photoLayout.getChildCount() - 1;
        photoLayout.addView(itemView, position);
        // PreviewPhotoListener reads this path to build the viewer list.
        itemView.setTag(R.id.tag_first, localPhotoPath);

        if (URLUtil.isNetworkUrl(localPhotoPath)) {
            Picasso.with(activity).load(localPhotoPath).centerCrop().fit().into(photoView);
            // The subpath is taken from the URL by StringUtils.getSubpath, so server images are
            // resent without uploading again.
            itemView.setTag(R.id.tag_second, StringUtils.getSubpath(localPhotoPath));
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            itemView.findViewById(R.id.delIv).setVisibility(View.VISIBLE);
        } else {
            Picasso.with(activity).load(new File(localPhotoPath)).centerCrop().fit().into(photoView);
            itemView.findViewById(R.id.delIv).setVisibility(View.GONE);
            uploadPhoto(localPhotoPath, itemView);
        }
        itemView.findViewById(R.id.delIv).setOnClickListener(new RemovePhotoListener(this, position));
        photoView.setOnClickListener(new PreviewPhotoListener(this, itemView));
    }

    private void uploadImage(Uri uri) {
        new PhotoLoadTask().execute(uri);
    }

    @Override
    @OnClick({2131558656, 2131558660, 2131558658, 2131558659, 2131558661, 2131558654, 2131558664})
    public void onClick(View v) {
        int viewId = v.getId();
        // For btn_pick_photo the superclass handler is skipped; handleButtonClick opens
        // SelectPictureAct instead.
        if (viewId != R.id.btn_pick_photo) {
            super.onClick(v);
        }

        handleButtonClick(v.getId());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_act;
    }

    /**
     * Edit mode fills the form from the server detail; activity_type must be non-null.
     * showPeopleText renders the people text from the two counts. Server images are added as tiles
     * without a bitmap.
     */
    void fillForm(ActDetailEntity actDetailEntity) {
        actType = actDetailEntity.activity_type;
        typeEdit.setText(actType.name+"");
        typeId = actType.id;
        titleEdit.setText(actDetailEntity.name);

        boyCount = actDetailEntity.need_number_of_boy;
        girlCount = actDetailEntity.need_number_of_girl;
        showPeopleText();
        // Without a pay method the field stays empty, and validation will ask for one.
        if (actDetailEntity.pay_method != null) {
            payMethodId = actDetailEntity.pay_method.id;
            payMethodEdit.setText(actDetailEntity.pay_method.name+"");
        }
        activityTime = actDetailEntity.activity_time;
        timeEdit.setText(activityTime+"");
        siteName = actDetailEntity.activity_site;
        locationEdit.setText(siteName + "");
        markEdit.setText(actDetailEntity.remark+"");

        // Each server image becomes a tile through onPicChosen.
        if (actDetailEntity.images != null && actDetailEntity.images.size() > 0) {
            for (int i = 0; i < actDetailEntity.images.size(); i++) {
                onPicChosen(null, actDetailEntity.images.get(i));
            }
        }
    }

    private void uploadPhoto(String localPhotoPath, View itemView) {
        // UploadImageCallback keeps the tile so the reply can update it.
        ApiClient.uploadPhoto(localPhotoPath, new UploadImageCallback(this, itemView));
    }

    @Override
    protected void initView() {
        // The add tile is added here before any photo tile, because every later insert goes to
        // childCount - 1, the slot just before it.
        super.initView();
        showTitleAndBack(StringUtils.isNotEmpty(actId) ? "修改活动" : "发布活动");//动态设置标题
        submitBtn.setText(StringUtils.isNotEmpty(actId)?"修改":"发布");
        if (actType!=null) {
            typeEdit.setText(actType.name+"");
            typeId = actType.id;
        }
        titleEdit.requestFocus();
        View itemView = inflater.inflate(R.layout.item_photo, null);
        ImageView photoView = (ImageView) itemView.findViewById(R.id.iv);
        itemView.findViewById(R.id.delIv).setVisibility(View.GONE);
        photoView.getLayoutParams().width = photoSize;
        photoView.getLayoutParams().height = photoSize;
        photoView.setImageResource(R.mipmap.addphoto);
        photoLayout.addView(itemView);
        photoView.setOnClickListener(new AddPhotoListener(this));

    }

    /**
     * Joins the nonzero counts: "2" and "3" give "2位男生, 3位女生"; "0" and "3" give "3位女生"; both zero
     * or empty give an empty field.
     */
    void showPeopleText() {
        String boy = "";
        String girl = "";
        if (StringUtils.isNotEmpty(boyCount) && !boyCount.equals("0")) {
            boy = boyCount + "位男生";
        }
        if (StringUtils.isNotEmpty(girlCount) && !girlCount.equals("0")) {
            girl = StringUtils.isNotEmpty(boy) ? ", " : "";
            girl += girlCount + "位女生";
        }
        peopleEdit.setText(boy + girl);
    }

    /**
     * Checks type, title, boy count, pay method and site in that order, and only the first gap
     * shows a toast; a missing title also opens the keyboard. Returns true only once submission
     * has started.
     */
    private boolean validateAndSubmit() {
        title = titleEdit.getText().toString().trim();

        if (StringUtils.isEmpty(typeId)) {
            ToastUtil.show(activity, "选择活动类型");
        } else if (StringUtils.isEmpty(title)) {
            ToastUtil.show(activity, "输入标题");
            StringUtils.showKeyboard(titleEdit);
        } else if (StringUtils.isEmpty(boyCount)) {
            ToastUtil.show(activity, "选择邀请人数");
        } else if (StringUtils.isEmpty(payMethodId)) {
            ToastUtil.show(activity, "选择活动费用");
        } else if (StringUtils.isEmpty(siteName)) {
            ToastUtil.show(activity, "选择活动地点");
        } else {
            StringUtils.hideKeyboard(activity);
            submitActivity();
            return true;
        }
        return false;
    }

    private void submitActivity() {
        // Form body in UTF-8, with each field as a body parameter.
        RequestParams params = new RequestParams("UTF-8");
        params.addBodyParameter("name", title);
        params.addBodyParameter("pay_method", payMethodId);
        params.addBodyParameter("activity_type", typeId);
        params.addBodyParameter("activity_time", activityTime);
        params.addBodyParameter("activity_site", siteName);
        params.addBodyParameter("need_number_of_boy", boyCount);
        params.addBodyParameter("need_number_of_girl", girlCount);
        params.addBodyParameter("remark", markEdit.getText().toString().trim());

        // Skips the add tile and sends only tiles that have tag_second. Tiles still uploading, or
        // whose upload gave no subpath, are not sent.
        for (int i = 0; i < photoLayout.getChildCount() - 1; i++) {
            View childView = photoLayout.getChildAt(i);
            Object tag = childView.getTag(R.id.tag_second);
            if (tag != null) {
                params.addBodyParameter("image_subpaths[]", tag.toString());
            }
        }
        // A set actId selects the update URL for that id; otherwise the create URL is used.
        ApiClient.postRequest(StringUtils.isNotEmpty(actId) ? ApiClient.getActivityUpdateUrl(actId) : ApiClient.activityCreate, params, new PublishCallback(this, activity));
    }

    @Override
    protected void initData() {
        super.initData();
        // Only edit mode loads the existing activity into the form.
        if (StringUtils.isNotEmpty(actId)) {
            loadActDetail();
        }
    }

    void loadActDetail() {
        ApiClient.getRequest(ApiClient.getActivityDetailUrl(actId), null, new ActDetailCallback(this, activity));
    }
}
