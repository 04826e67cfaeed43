/*
 * Shows the signed-in user's profile and sends each button to a sub-page opened through
 * SubPageAct. initView creates a UserDetailCallback bound to this fragment. initData first draws
 * any userDetail already held and then requests userMy. The callback stores the reply in
 * userDetail and calls showUserDetail. The info button hands that userDetail to
 * ModifyInfoFragment, and a 1002 result, which SaveInfoCallback sets after a save, fetches the
 * profile again.
 */
package com.lorvizo.tongxiao.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.account.LoginRegisterFragment;
import com.lorvizo.tongxiao.circle.CircleFragment;
import com.lorvizo.tongxiao.util.Prefs;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lorvizo.tongxiao.entity.UserDetailEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.net.ApiClient;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.sea_monster.resource.Resource;

import io.rong.imkit.widget.AsyncImageView;

public class MineFragment extends BaseFragment {

    @ViewInject(R.id.headIv)
    private AsyncImageView avatarView;

    @ViewInject(R.id.nameTv)
    private TextView nameView;

    @ViewInject(R.id.signatureTv)
    private TextView signatureView;

    @ViewInject(R.id.checkedNumTv)
    private TextView checkedNumView;

    /**
     * Package-visible so UserDetailCallback can store each reply here. It is null until a load
     * succeeds and is what the info button forwards as arg0.
     */
    UserDetailEntity userDetail;

    /**
     * Created in initView, so loadUserDetail depends on initView having run.
     */
    private ApiCallback detailCallback;

    void showUserDetail(UserDetailEntity userDetail) {
        if (StringUtils.isNotEmpty(userDetail.head_img)) {
            avatarView.setResource(new Resource(Uri.parse(userDetail.head_img)));
        }

        nameView.setText(userDetail.showname + "");
        signatureView.setText(getString(R.string.accounts) + "：" + userDetail.id);

        // The count is visible only when join_activity_num is non-empty and not the string "0".
        // For example "3" shows it and "0" hides it, and the text below is set in both cases.
        checkedNumView.setVisibility((!StringUtils.isEmpty(userDetail.join_activity_num)
                && !"0".equals(userDetail.join_activity_num))
                ? View.VISIBLE : View.GONE);
        checkedNumView.setText(userDetail.join_activity_num + "条已被选中");
    }

    /**
     * 加载用户信息
     */
    private void loadUserDetail() {
        ApiClient.getRequest(ApiClient.userMy, null, detailCallback);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        super.initView();
        detailCallback = new UserDetailCallback(this, activity);
    }

    @Override
    protected void initData() {
        super.initData();

        // A userDetail kept from an earlier load is drawn at once while the fresh request is still
        // running.
        if (userDetail != null) {
            showUserDetail(userDetail);
        }

        loadUserDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1000) {//重新登录
            SubPageAct.start(activity, LoginRegisterFragment.class.getName());
            activity.finish();
        } else if (resultCode == 1002) {
            loadUserDetail();
        }
    }

    @OnClick({R.id.info, R.id.photoBtn, R.id.publicedBtn, R.id.applyBtn, R.id.settingBtn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.info:
                Bundle bundle = new Bundle();
                bundle.putString("className", ModifyInfoFragment.class.getName());
                // ModifyInfoFragment reads this entity back from arg0 in its onCreate.
                bundle.putSerializable("arg0", userDetail);
                SubPageAct.start(MineFragment.this, bundle);
                break;
            case R.id.photoBtn:
                bundle = new Bundle();
                bundle.putString("className", CircleFragment.class.getName());
                // The circle page opens for the user id stored in Prefs and uses the name
                // currently displayed.
                bundle.putString("toview_user_id", Prefs.get("userId"));
                bundle.putString("name", nameView.getText().toString());
                SubPageAct.start(activity, bundle);
                break;
            case R.id.publicedBtn:
                bundle = new Bundle();
                bundle.putString("className", ActListFragment.class.getName());
                // publicedBtn and applyBtn open the same ActListFragment and differ only in which
                // flag, create_by_me or joined_by_me, is set to "1".
                bundle.putSerializable("create_by_me", "1");
                SubPageAct.start(MineFragment.this, bundle);
                break;
            case R.id.applyBtn:
                bundle = new Bundle();
                bundle.putString("className", ActListFragment.class.getName());
                bundle.putSerializable("joined_by_me", "1");
                SubPageAct.start(MineFragment.this, bundle);
                break;
            case R.id.settingBtn:
                SubPageAct.start(MineFragment.this, SettingFragment.class.getName());
                break;
            default:
                break;
        }
    }
}
