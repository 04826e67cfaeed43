/*
 * Handles the response to a join request on the activity detail page. A non-null result reloads
 * the detail, scrolls the list to the row at handUpAdapter's count, and shows a confirmation
 * dialog whose cancel action scrolls there again through JoinDialogListener. A null result shows
 * the generic error, and an error response shows the server message.
 */
package com.lorvizo.tongxiao.fragment;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.dialog.AlertDialogHelper;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.widgets.ToastUtil;

class JoinSuccessCallback extends ApiCallback<BaseEntity> {
    final ActDetailFragment owner;

    JoinSuccessCallback(ActDetailFragment owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onEntityLoaded(BaseEntity baseEntity) {
        if (baseEntity != null) {
            owner.loadDetail();
            owner.listView.setSelection(owner.handUpAdapter.getCount());
            AlertDialogHelper helper = new AlertDialogHelper(owner.activity, R.mipmap.yes_icon,
                    "恭喜您报名成功！被选中后，系统将会通知您", "知道了", null, new JoinDialogListener(this));
            helper.show();
        } else {
            ToastUtil.show(owner.activity, R.string.hint_unknow_error);
        }
    }

    @Override
    public void onError(BaseEntity baseEntity) {
        ToastUtil.show(owner.activity, baseEntity.getMsg());
    }
}
