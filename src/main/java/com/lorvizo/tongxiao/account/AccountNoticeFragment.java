/*
 * Opens identity verification: shows an optional note taken from the fragment arguments, lets the
 * user pick a card type with one of two buttons, and opens RegisterStep2Fragment through the
 * hosting SubPageAct. While it is shown, back presses go to BackListener, which asks for
 * confirmation before leaving.
 */
package com.lorvizo.tongxiao.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.SubPageAct;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.fragment.BaseFragment;
import com.lorvizo.tongxiao.util.StringUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class AccountNoticeFragment extends BaseFragment {
    @ViewInject(R.id.noteTv)
    private TextView noteView;
    private String note;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_register_1;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitle("身份认证（1/2）");
        // Only a SubPageAct host gets the listener that routes back presses to showExitDialog.
        if (activity instanceof SubPageAct){
            ((SubPageAct) activity).setBackPressListener(new BackListener(this));
        }
        // An empty or missing note leaves noteView as the layout defines it.
        if (StringUtils.isNotEmpty(note)){
            noteView.setText(note);
            noteView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @OnClick({R.id.sIdBtn, R.id.eIdBtn})
    public void onClick(View v) {
        if (activity instanceof SubPageAct){
            Bundle bundle=new Bundle();
            bundle.putString("className", RegisterStep2Fragment.class.getName());
            // The flag is true only for the sIdBtn button; eIdBtn sends false, which
            // RegisterStep2Fragment reads to choose between one photo slot and two.
            bundle.putBoolean("student_card",v.getId()==R.id.sIdBtn);
            ((SubPageAct) activity).showFragment(bundle);
        }
    }

    final void showExitDialog() {
        AlertDialogHelper dialogHelper = new AlertDialogHelper(activity, R.mipmap.alert_icon, "您的身份验证尚未完成，确定退出？", "确定", "取消", new ExitConfirmListener(this));
        dialogHelper.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle=getArguments();
        if (bundle!=null){
            note=bundle.getString("note");
        }
    }
}
