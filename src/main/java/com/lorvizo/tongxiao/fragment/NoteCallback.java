/*
 * Fills the discovery fragment's note bar from the "data" object of the response: it shows the
 * note text and, when given, a background colour, and hides the bar in every other case. The
 * entity callbacks do nothing; all the work is in onExtraData.
 */
package com.lorvizo.tongxiao.fragment;

import android.graphics.Color;
import android.view.View;

import com.lorvizo.tongxiao.entity.BaseEntity;
import com.lorvizo.tongxiao.net.ApiCallback;
import com.lorvizo.tongxiao.util.Logger;
import com.lorvizo.tongxiao.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

class NoteCallback extends ApiCallback<BaseEntity> {
    final DiscoveryFragment fragment;

    NoteCallback(DiscoveryFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onEntityLoaded(BaseEntity entity) {

    }

    @Override
    public void onError(BaseEntity entity) {

    }

    @Override
    public void onExtraData(JSONObject json) {
        super.onExtraData(json);
        JSONObject jsonObject = null;
        // A null json, a missing "data" object or an empty note all end at the hiding step at the
        // bottom.
        if (json != null) {
            try {
                jsonObject = json.getJSONObject("data");
                String note = jsonObject.optString("note");
                Logger.log(note);
                // Stored even when empty, so getNote sees the latest reply.
                fragment.note = note;
                if (StringUtils.isNotEmpty(note)) {
                    fragment.noteTv.setText(note);
                    fragment.noteTv.setVisibility(View.VISIBLE);
                    // Defaults to "", so a missing key leaves the current background unchanged.
                    String bgColor = jsonObject.optString("backgroundColor", "");
                    if (StringUtils.isNotEmpty(bgColor)) {
                        try {
                            // Color.parseColor throws IllegalArgumentException on an unknown
                            // format; it is caught here, so the note stays visible with its old
                            // background.
                            fragment.noteTv.setBackgroundColor(Color.parseColor(bgColor));
                            Logger.log(bgColor);
                        } catch (Exception ce) {
                            ce.printStackTrace();
                        }
                    }
                    // Returning here skips the hide below once the note has been shown.
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        fragment.noteTv.setVisibility(View.GONE);
    }
}
