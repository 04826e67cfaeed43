/* Stand-in for RongCloud IM's ConversationListFragment: a support Fragment listing conversations; a tap opens one. */
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import io.rong.imkit.RongIM;
import io.rong.imkit.RongIMClientWrapper;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.adapter.ConversationListAdapter;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the conversations of the types named in its URI's query (all when none). Its view is the app's layout
 * "rc_conversation_list" (with a ListView of id "rc_list") when the app has one, else a ListView built in code.
 */
public class ConversationListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private Uri uri;
    private ConversationListAdapter adapter;
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    public void setUri(Uri uri) {
        this.uri = uri;
        refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String pkg = getActivity().getPackageName();
        int layout = getResources().getIdentifier("rc_conversation_list", "layout", pkg);
        View view;
        ListView list;
        if (layout != 0) {
            view = inflater.inflate(layout, container, false);
            list = view.findViewById(getResources().getIdentifier("rc_list", "id", pkg));
        } else {
            list = new ListView(getActivity());
            view = list;
        }
        adapter = new ConversationListAdapter(getActivity());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        refresh();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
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
    }

    private void refresh() {
        if (adapter == null || RongIM.getInstance() == null) return;
        List<Conversation.ConversationType> types = new ArrayList<Conversation.ConversationType>();
        for (Conversation.ConversationType type : Conversation.ConversationType.values()) {
            // Only whether a type's query parameter is present counts here, and its value is
            // ignored. In RongCloud's kit that value says whether conversations of that type are
            // folded into one row, so this stub never folds them and lists each conversation on
            // its own row.
            if (uri != null && uri.getQueryParameter(type.getName()) != null) types.add(type);
        }
        List<UIConversation> items = new ArrayList<UIConversation>();
        for (Conversation c : RongIM.getInstance().getRongIMClient().getConversationList(types.toArray(new Conversation.ConversationType[0]))) {
            items.add(new UIConversation(c));
        }
        adapter.setItems(items);
    }

    /** Opens the conversation at the position (parent and view may be null). */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UIConversation item = adapter.getItem(position);
        RongIM.getInstance().startConversation(getActivity(), item.getConversationType(), item.getConversationTargetId(), item.getTitle());
    }
}
