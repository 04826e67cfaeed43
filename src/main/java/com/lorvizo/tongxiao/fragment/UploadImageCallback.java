/*
 * Follows the upload of one photo tile. When loading finishes, it hides the tile's progress bar.
 * When the reply's extra JSON carries data.subpath, it records that on the tile as tag_second,
 * appends it to uploadedSubpaths and shows the delete icon. submitActivity reads only tag_second,
 * so a tile without a subpath is left out of the submission.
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

class UploadImageCallback extends ApiCallback<BaseEntity> {

    final PublishActFragment fragment;
    final View itemView;

    UploadImageCallback(PublishActFragment fragment, View itemView) {
        this.fragment = fragment;
        this.itemView = itemView;
    }

    @Override
    public void finishLoading() {
        super.finishLoading();
        // Tile layouts may lack a progress bar, so a missing one is skipped.
        ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        if (progressBar!=null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onExtraData(JSONObject result) {
        if (result != null) {
            try {
                // getJSONObject throws when "data" is absent or not an object; the catch below
                // leaves the tile without a subpath. A reply {"data":{"subpath":"a/b.jpg"}} tags
                // the tile "a/b.jpg".
                JSONObject data = result.getJSONObject("data");
                if (data != null && StringUtils.isNotEmpty(data.optString("subpath"))) {
                    fragment.uploadedSubpaths.add(data.optString("subpath"));
                    itemView.setTag(R.id.tag_second, data.optString("subpath"));
                    // For tiles from onPicChosen the delete icon stays hidden until this point.
                    itemView.findViewById(R.id.delIv).setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(BaseEntity serverError) {

    }

    @Override
    public void onEntityLoaded(BaseEntity entity) {

    }
}
