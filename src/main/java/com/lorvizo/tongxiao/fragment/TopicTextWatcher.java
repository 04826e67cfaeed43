/*
 * Reacts to each edit of the topic search box. The trimmed text becomes the fragment's keyword; a
 * non-empty keyword starts a topic search and an empty one reloads hot topics.
 */
package com.lorvizo.tongxiao.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.lorvizo.tongxiao.util.StringUtils;

class TopicTextWatcher implements TextWatcher {
    final TopicSearchFragment fragment;

    TopicTextWatcher(TopicSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // This runs on every keystroke, so typing a five-letter word sends five search requests.
        fragment.keyword = s.toString().trim();

        if (StringUtils.isNotEmpty(fragment.keyword)) {
            // 搜索话题
            fragment.searchTopics();
        } else {
            // 热门话题
            fragment.loadHotTopics();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
