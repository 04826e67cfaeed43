/* Stand-in for RongCloud IM's ConversationListAdapter: rows of UIConversation (portrait, title, last text, unread count, a delete back), built in code. */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sea_monster.resource.Resource;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

public class ConversationListAdapter extends BaseAdapter {
    protected final Context context;
    private final List<UIConversation> items = new ArrayList<UIConversation>();

    public ConversationListAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<UIConversation> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public UIConversation getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** A row is a back ("删除", at the right) under a front (portrait, title, last text, unread count) that a swipe slides open. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout row = (FrameLayout) convertView;
        if (row == null) {
            int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            row = new FrameLayout(context);
            TextView back = new TextView(context);
            back.setText("删除");
            back.setTextColor(Color.WHITE);
            back.setBackgroundColor(Color.RED);
            back.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            back.setPadding(pad, pad, pad * 2, pad);
            row.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            LinearLayout front = new LinearLayout(context);
            front.setOrientation(LinearLayout.HORIZONTAL);
            front.setGravity(Gravity.CENTER_VERTICAL);
            front.setPadding(pad, pad, pad, pad);
            front.setBackgroundColor(Color.WHITE);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, context.getResources().getDisplayMetrics());
            front.addView(new AsyncImageView(context), new LinearLayout.LayoutParams(size, size));
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(pad, 0, 0, 0);
            TextView title = new TextView(context);
            title.setTextSize(16);
            texts.addView(title);
            TextView last = new TextView(context);
            last.setSingleLine(true);
            texts.addView(last);
            front.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            front.addView(new TextView(context));
            row.addView(front, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        UIConversation item = getItem(position);
        LinearLayout front = (LinearLayout) row.getChildAt(1);
        ((AsyncImageView) front.getChildAt(0)).setResource(new Resource(item.getPortraitUri()));
        LinearLayout texts = (LinearLayout) front.getChildAt(1);
        ((TextView) texts.getChildAt(0)).setText(item.getTitle());
        ((TextView) texts.getChildAt(1)).setText(item.getLastText());
        TextView unread = (TextView) front.getChildAt(2);
        unread.setText(String.valueOf(item.getUnreadCount()));
        unread.setVisibility(item.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        return row;
    }
}
