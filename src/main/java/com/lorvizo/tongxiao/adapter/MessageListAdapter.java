/*
 * Uses Rong IMKit's conversation list adapter unchanged, passing only the context to its
 * constructor.
 */
package com.lorvizo.tongxiao.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

public class MessageListAdapter extends ConversationListAdapter {
    public MessageListAdapter(Context context) {
        super(context);
    }
}
