/*
 * Lets the user edit signature, hometown and avatar, then posts the changes to userEdit. onCreate
 * reads the UserDetailEntity passed as arg0. initData fills the fields from it and requests
 * configs, whose ConfigsCallback fills noteView. A picked photo's path goes into avatarPath, and a
 * chosen hometown writes province, city and district ids into userDetail. The save button reaches
 * saveInfo through SaveClickListener and sends those values, and SaveInfoCallback handles the
 * reply.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.account.HometownSelectFragment;
import com.lorvizo.tongxiao.entity.UserDetailEntity;
import com.lorvizo.tongxiao.entity.UserEntity;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.HashMap;

public class ModifyInfoFragment extends PhotoPickerFragment {

    @ViewInject(R.id.headIv)
    private ImageView avatarView;

    @ViewInject(R.id.signatureEdt)
    private EditText signatureEdit;

    @ViewInject(R.id.hometownEdt)
    private EditText hometownEdit;

    /**
     * Package-visible so ConfigsCallback can set the note text.
     */
    @ViewInject(R.id.noteTv)
    TextView noteView;

    private UserDetailEntity userDetail;
    /**
     * Local file of a newly picked photo. It stays null until onPicChosen gets a non-empty path,
     * and only then is a picture attached on save.
     */
    private String avatarPath;

    private void showUserDetail(UserDetailEntity userDetail) {
        if (StringUtils.isNotEmpty(userDetail.head_img)
                && StringUtils.isNotEmpty(userDetail.head_img)) {
            Picasso.with(activity)
                    .load(userDetail.head_img)
                    .placeholder(R.mipmap.noface)
                    .centerCrop()
                    .fit()
                    .into(avatarView);
        }

        // A missing signature or hometown leaves its field empty.
        signatureEdit.setText(userDetail.signature == null ? "" : userDetail.signature);
        hometownEdit.setText(userDetail.hometown == null ? "" : userDetail.hometown);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_info;
    }

    @Override
    protected void onPicChosen(Bitmap bm, String path) {
        // An empty path keeps the current picture and leaves avatarPath unchanged.
        if (StringUtils.isNotEmpty(path)) {
            Picasso.with(activity).load(new File(path)).centerCrop().fit().into(avatarView);
            avatarPath = path;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        showTitleAndBack("编辑资料");
        // The save button runs saveInfo through SaveClickListener.
        actionBar.setBtnRListener("保存", new SaveClickListener(this));
    }

    @Override
    protected void initData() {
        super.initData();

        if (userDetail != null) {
            showUserDetail(userDetail);
        }

        loadConfigs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The entity comes from the Bundle that MineFragment builds for its info button.
        userDetail = (UserDetailEntity) getArguments().getSerializable("arg0");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 400 && data != null) {//所在地
            UserEntity province = (UserEntity) data.getSerializableExtra("province");
            UserEntity city = (UserEntity) data.getSerializableExtra("city");
            UserEntity district = (UserEntity) data.getSerializableExtra("district");
            // The three names are joined by spaces, so province A, city B and district C show as
            // "A B C". The ids go into userDetail for saveInfo to send.
            hometownEdit.setText(province.name + " " + city.name + " " + district.name);
            userDetail.province_id = province.id;
            userDetail.city_id = city.id;
            userDetail.district_id = district.id;
        }
    }

    @OnClick({R.id.headIv, R.id.hometownEdt})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.headIv:
                showChooseDialog();
                break;
            case R.id.hometownEdt:
                // The chosen place comes back through onActivityResult.
                SubPageAct.start(this, HometownSelectFragment.class.getName());
                break;
            default:
                // Other clicks go to the photo picker's own handler.
                super.onClick(view);
                break;
        }
    }

    /**
     * 保存用户信息
     */
    final void saveInfo() {
        RequestParams params = new RequestParams(
                "UTF-8");

        // The signature is read from the edit field, while place ids come from userDetail. A
        // hometown change therefore reaches the request only through onActivityResult's updates.
        params.addBodyParameter("signature", signatureEdit.getText().toString());
        params.addBodyParameter("province_id", userDetail.province_id);
        params.addBodyParameter("city_id", userDetail.city_id);
        // The pic part is added only when a new photo was picked on this page.
        if (StringUtils.isNotEmpty(avatarPath)) {
            params.addBodyParameter("pic", new File(avatarPath));
        }
        // district_id is sent only when non-empty, while province_id and city_id are added on
        // every save.
        if (StringUtils.isNotEmpty(userDetail.district_id)) {
            params.addBodyParameter("district_id", userDetail.district_id);
        }
        ApiClient.postRequest(ApiClient.userEdit, params, new SaveInfoCallback(this,
                activity));
    }

    /**
     * 加载用户信息提示
     */
    private void loadConfigs() {
        // The configs request is sent with an empty parameter map.
        HashMap<String, String> params = new HashMap<>();
        ApiClient.getRequest(ApiClient.configs, params, new ConfigsCallback(this,
                activity));
    }
}
