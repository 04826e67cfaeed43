/* Stand-in for RongCloud IM's ConversationFragment: a support Fragment showing a conversation's messages, with a send bar. */
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sea_monster.resource.Resource;

import io.rong.database.ConversationDatabase;
import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Built in code. Shows the messages of the conversation in its URI (rong://<package>/conversation/<type>?targetId=), with an
 * input bar (id android.R.id.button1: text, place, send) that sends through RongIM; the unsent text is kept as the draft.
 */
public class ConversationFragment extends Fragment {
    private Conversation.ConversationType conversationType;
    private String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private MessageAdapter adapter;
    private ListView listView;
    private EditText input;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        conversationType = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
        targetId = uri.getQueryParameter("targetId");
        if (RongIM.getInstance() != null) RongIM.getInstance().getRongIMClient().markRead(conversationType, targetId);
        if (input != null) {
            String draft = ConversationDatabase.getDraftDao().getDraft(conversationType.getValue(), targetId);
            input.setText(draft == null ? "" : draft);
        }
        refresh();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        listView = new ListView(context);
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                if (listener != null) listener.onMessageClick(getActivity(), view, messages.get(position));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                return listener != null && listener.onMessageLongClick(getActivity(), view, messages.get(position));
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // This stub builds its input bar in code, with only a text box, an optional place button
        // and a send button. RongCloud's fragment builds its screen from the kit's own layouts and
        // offers more input options.
        LinearLayout bar = new LinearLayout(context);
        bar.setId(android.R.id.button1);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        input = new EditText(context);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (RongIM.getLocationProvider() != null) {
            Button place = new Button(context);
            place.setText("位置");
            place.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.getLocationProvider().onStartLocation(getActivity(), new RongIM.LocationProvider.LocationCallback() {
                        @Override
                        public void onSuccess(LocationMessage locationMessage) {
                            send(locationMessage);
                        }

                        @Override
                        public void onFailure(String msg) {
                            Log.w("ConversationFragment", "location: " + msg);
                        }
                    });
                }
            });
            bar.addView(place);
        }
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString();
                if (text.trim().length() == 0) return;
                input.setText("");
                send(new TextMessage(text));
            }
        });
        bar.addView(sendButton);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        refresh();
        return root;
    }

    private void send(MessageContent content) {
        if (conversationType == null || RongIM.getInstance() == null) return;
        RongIM.getInstance().sendMessage(conversationType, targetId, content);
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClientWrapper.addObserver(refresher);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        RongIMClientWrapper.removeObserver(refresher);
        if (conversationType != null && input != null) {
            ConversationDatabase.getDraftDao().saveDraft(conversationType.getValue(), targetId, input.getText().toString());
        }
    }

    /** Reloads the messages; while shown, the conversation counts as read. */
    private void refresh() {
        if (adapter == null || conversationType == null || RongIM.getInstance() == null) return;
        RongIMClientWrapper client = RongIM.getInstance().getRongIMClient();
        if (isResumed()) client.markRead(conversationType, targetId);
        messages.clear();
        messages.addAll(client.getMessages(conversationType, targetId));
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
    }

    /** The sender's info from the kit (cache or provider), else the one the message carries, else just the id. */
    private UserInfo sender(Message message) {
        String id = message.getSenderUserId() != null ? message.getSenderUserId() : message.getTargetId();
        UserInfo info = RongIM.getInstance().getUserInfo(id);
        if (info == null && message.getContent() != null) info = message.getContent().getUserInfo();
        return info != null ? info : new UserInfo(id, id, null);
    }

    /** Rows: the sender's portrait (clicks go to the behaviour listener) and "name: text". */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(getActivity());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(8), dp(6), dp(8), dp(6));
                row.addView(new AsyncImageView(getActivity()), new LinearLayout.LayoutParams(dp(40), dp(40)));
                TextView text = new TextView(getActivity());
                text.setPadding(dp(8), 0, 0, 0);
                row.addView(text);
            }
            final Message message = getItem(position);
            final UserInfo user = sender(message);
            AsyncImageView portrait = (AsyncImageView) row.getChildAt(0);
            portrait.setResource(new Resource(user.getPortraitUri()));
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    if (listener != null) listener.onUserPortraitClick(getActivity(), message.getConversationType(), user);
                }
            });
            portrait.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    RongIM.ConversationBehaviorListener listener = RongIM.getConversationBehaviorListener();
                    return listener != null && listener.onUserPortraitLongClick(getActivity(), message.getConversationType(), user);
                }
            });
            ((TextView) row.getChildAt(1)).setText(user.getName() + ": " + UIConversation.digest(message.getContent()));
            return row;
        }
    }
}
