/*
 * Tracks the upload of one photo tile. When loading ends it hides that tile's progress bar. When
 * the response's data object carries a non-empty subpath, it adds the subpath to the fragment's
 * list and stores it on the tile as the second tag, which submit and the has-image check read. It
 * then shows the tile's delete icon.
 */
package com.lorvizo.tongxiao.fragment;

import android.view.View;
import android.widget.ProgressBar;

import com.lorvizo.tongxiao.R;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class UploadPhotoCallback extends ApiCallback<BaseEntity> {
    final PublishCircleFragment publishFragment;
    final View itemView;

    UploadPhotoCallback(PublishCircleFragment publishFragment, View itemView) {
        this.publishFragment = publishFragment;
        this.itemView = itemView;
    }

    @Override
    public void onError(BaseEntity errorEntity) {
    }

    @Override
    public void onEntityLoaded(BaseEntity entity) {

    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExtraData(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // getJSONObject throws when "data" is missing or is not an object; the exception
                // is printed and the tile stays without a subpath, so submit leaves it out.
                JSONObject dataJson = jsonObject.getJSONObject("data");
                if (dataJson != null && StringUtils.isNotEmpty(dataJson.optString("subpath"))) {
                    publishFragment.imagePaths.add(dataJson.optString("subpath"));
                    itemView.setTag(R.id.tag_second, dataJson.optString("subpath"));
                    itemView.findViewById(R.id.delIv).setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
