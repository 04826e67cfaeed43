package com.lorvizo.tongxiao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvizo.tongxiao.net.ApiClient;
import com.lorvizo.tongxiao.widgets.ActionBar;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;
import java.util.Locale;

public class ConversationAct
  extends FragmentActivity {
    private ActionBar actionBar;
    Conversation.ConversationType conversationType;
    private String targetIds;
    String targetId;
    private String title;

    private void handleIntent(Intent intent) {
       this.targetId = intent.getData().getQueryParameter("targetId");
       this.targetIds = intent.getData().getQueryParameter("targetIds");
       // The last path segment is upper-cased with Locale.US so the result does not depend on the
       // device locale, and it must match an enum constant name; for example, a path ending in
       // /group gives GROUP, while an unknown segment makes valueOf throw.
       this.conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
       this.title = intent.getData().getQueryParameter("title");
       this.actionBar.setTitle(this.title);
       if (this.conversationType == Conversation.ConversationType.GROUP) {
            this.actionBar.setImgBtnRListener(R.drawable.rc_bar_more,new ConversationSettingsListener(this));
       }
       loadConversation(this.conversationType, this.targetId);
       // Posting instead of calling directly lets onCreate finish first; InitRunnable reads
       // conversationType and targetId back from this activity's fields.
       new Handler().post(new InitRunnable(this));
    }

    private void loadConversation(Conversation.ConversationType type, String targetId) {
        ConversationFragment fragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                .appendPath(type.getName().toLowerCase())
                .appendQueryParameter("targetId", targetId).build();
       fragment.setUri(uri);
       // System conversations hide the fragment view with id button1, which needs the fragment's
       // view to exist already.
       if (type == Conversation.ConversationType.SYSTEM) {
             fragment.getView().findViewById(android.R.id.button1).setVisibility(View.GONE);
       }
    }

    private void loadUsers(String groupId) {
       HashMap params = new HashMap();
       ApiClient.getRequest(ApiClient.getChatGroupUserInfosUrl(groupId), params, new UserInfoCallback(this));
    }

    final void onReady(Conversation.ConversationType type, String targetId) {
       if (type == Conversation.ConversationType.GROUP) {
         loadUsers(targetId);
       }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        Intent intent = getIntent();
        this.actionBar = ((ActionBar)findViewById(R.id.actionBar));
       this.actionBar.showBackButton();
       handleIntent(intent);
    }

}
