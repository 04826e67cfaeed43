/*
 * Collects ID photos for the second identity step and uploads them. The student_card argument
 * decides whether one photo slot or two are shown; each slot records the chosen file path in its
 * view tag, which validatePhotos checks and uploadPhotos turns into multipart files posted to
 * v1/user/auth. Sample photos come from configs fetched once through ConfigCallback, and
 * AuthCallback calls goToNextStep when the upload returns an entity.
 */
package com.lorvizo.tongxiao.account;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.dialog.RegisterDialog;
import com.lorvizo.tongxiao.entity.Configs;
import com.lorvizo.tongxiao.fragment.PhotoPickerFragment;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.widgets.ToastUtil;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;

public class RegisterStep2Fragment extends PhotoPickerFragment {
    @ViewInject(R.id.label1)
    private TextView titleView;
    @ViewInject(R.id.label2)
    private TextView subtitleView;
    @ViewInject(R.id.idPhotoIv2)
    private ImageView idPhotoView2;
    @ViewInject(R.id.idPhotoIv)
    private ImageView idPhotoView;
    @ViewInject(R.id.egBtn)
    ImageView egView;
    @ViewInject(R.id.egBtn2)
    ImageView egView2;
    @ViewInject(R.id.lly2)
    private ViewGroup studentCardLayout;

    /**
     * Set from the arguments in initView; it drives the title, the second photo slot, the sample
     * URLs and the upload field names.
     */
    boolean isStudentCard;
    /**
     * Set after the one-card tip dialog has been shown once, so later taps on the photo slot open
     * the camera; it is kept only for this fragment instance.
     */
    boolean hasShownTip;

    /**
     * This is the slot the next picked photo goes into; onPicChosen ignores results while it is
     * null.
     */
    private ImageView currentImageView = null;
    Configs configs;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_step2;
    }

    @Override
    protected void onPicChosen(Bitmap bitmap, String filePath) {
        if (currentImageView != null) {
            if (bitmap != null) {
                // The bitmap is shown at once, then Picasso reloads the file into the same view,
                // fitted and centre-cropped.
                currentImageView.setImageBitmap(bitmap);
                Picasso.with(activity).load(new File(filePath)).fit().centerCrop().into(currentImageView);
            }
            if (StringUtils.isNotEmpty(filePath)) {
                // The tag holds the local path; validatePhotos checks it and uploadPhotos sends it.
                currentImageView.setTag(filePath);
            }
        }
    }

    /**
     * Kept as a field so PhotoTapListener can dismiss the preview; each showSamplePhoto call
     * replaces it.
     */
    Dialog dialog;

    protected void showSamplePhoto(String path) {
        dialog = new Dialog(activity, R.style.MyDialogStyleBottom);
        PhotoView view = new PhotoView(activity);
        view.setOnPhotoTapListener(new PhotoTapListener(this));
        if (StringUtils.isNotEmpty(path)) Picasso.with(activity).
                load(path).fit().centerInside().into(view);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = dialog.getWindow().getAttributes();
        DisplayMetrics d = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(d); // 获取屏幕宽、高用
        wl.width = d.widthPixels;
        // The dialog takes the full screen width and 80% of the height; for example, a 1080x1920
        // screen gives a 1080x1536 dialog.
        wl.height = (int) (d.heightPixels * 0.8); // 高度设置为屏幕的0.8
        //设置显示位置
        window.setGravity(Gravity.CENTER);
        window.setAttributes(wl);
        dialog.show();
    }

    @Override
    @OnClick({R.id.idPhotoIv, R.id.idPhotoIv2, R.id.registerBtn, R.id.egBtn, R.id.egBtn2})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.idPhotoIv:
                // For a one-card user the first tap shows the sample tip dialog instead of the
                // camera; the next tap opens the camera.
                if (isStudentCard || hasShownTip) {
                    takePhoto();
                    currentImageView = (ImageView) v;
                } else {
                    hasShownTip = true;
                    new RegisterDialog(activity, R.drawable.n).show();
                }
                break;

            case R.id.idPhotoIv2:
                takePhoto();
                currentImageView = (ImageView) v;
                break;

            case R.id.egBtn:
            case R.id.egBtn2:
                String path = null;
                // Sample buttons carry their URL in the tag set by ConfigCallback; before configs
                // arrive, a tap does nothing.
                if (v.getTag() != null) {
                    path = v.getTag().toString();
                    showSamplePhoto(path);
                }
                break;

            case R.id.registerBtn:
                validatePhotos();
                break;

            default:
                super.onClick(v);
                break;
        }
    }

    private boolean validatePhotos() {
        if (StringUtils.isEmpty(idPhotoView.getTag())) {
            ToastUtil.show(activity, isStudentCard ? R.string.student_card : R.string.hint_one_card);
            return false;
        }
        // The second photo is required only while the student-card layout is visible, which
        // initView ties to isStudentCard.
        if (studentCardLayout.getVisibility() == View.VISIBLE && StringUtils.isEmpty(idPhotoView2.getTag())) {
            ToastUtil.show(activity, R.string.student_card2);
            return false;
        }
        StringUtils.hideKeyboard(activity);
        uploadPhotos();
        return true;
    }

    private void uploadPhotos() {
        RequestParams params = new RequestParams("UTF-8");
        // By this point validatePhotos has found non-empty tags for every slot this card type
        // uses, so toString yields the picked file paths.
        if (isStudentCard) {
            params.addBodyParameter("photo_card_photo", new File(idPhotoView.getTag().toString()));
            params.addBodyParameter("photo_card_school", new File(idPhotoView2.getTag().toString()));
        } else {
            params.addBodyParameter("photo_one_card", new File(idPhotoView.getTag().toString()));
        }
        ApiClient.postRequest("v1/user/auth", params, new AuthCallback(this,activity));
    }

    private void loadConfigs() {
        // The configs request sends no parameters.
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getRequest(ApiClient.configs, params, new ConfigCallback(this,activity));
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("身份认证（1/2）");
        // getArguments() must not be null here, or this throws; a missing flag reads as false,
        // which gives the one-card layout.
        isStudentCard = getArguments().getBoolean("student_card");
        titleView.setText(isStudentCard ? R.string.student_card : R.string.hint_one_card);
        subtitleView.setVisibility(isStudentCard ? View.VISIBLE : View.GONE);
        studentCardLayout.setVisibility(isStudentCard ? View.VISIBLE : View.GONE);
        if (activity instanceof SubPageAct){
            ((SubPageAct)activity).setBackPressListener(new StepTwoBackListener(this));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Configs are fetched only once per instance; ConfigCallback fills the field.
        if (configs==null)loadConfigs();
    }

    final void goToNextStep() {
        // Only a SubPageAct host can advance; on any other host a successful upload leaves this
        // step on screen.
        if (activity instanceof SubPageAct){
            Bundle bundle=new Bundle();
            bundle.putString("className", RegisterStep3Fragment.class.getName());
            ((SubPageAct)activity).replaceFragment(bundle);
        }
    }
}
