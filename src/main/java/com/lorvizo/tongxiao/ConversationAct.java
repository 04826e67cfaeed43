package com.lorvizo.tongxiao;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;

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

    private void handleIntent(Intent paramIntent) {
       this.targetId = paramIntent.getData().getQueryParameter("targetId");
       this.targetIds = paramIntent.getData().getQueryParameter("targetIds");
       this.conversationType = Conversation.ConversationType.valueOf(paramIntent.getData().getLastPathSegment().toUpperCase(Locale.US));
       this.title = paramIntent.getData().getQueryParameter("title");
       this.actionBar.setTitle(this.title);
       if (this.conversationType == Conversation.ConversationType.GROUP) {
            this.actionBar.setImgBtnRListener(R.drawable.rc_bar_more,new ConversationSettingsListener(this));
       }
       loadConversation(this.conversationType, this.targetId);
       new Handler().post(new InitRunnable(this));
    }

    private void loadConversation(Conversation.ConversationType paramConversationType, String paramString) {
        ConversationFragment localConversationFragment = (ConversationFragment)getSupportFragmentManager().findFragmentById(R.id.conversation);
        Uri localUri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon().appendPath("conversation")
                .appendPath(paramConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", paramString).build();
       localConversationFragment.setUri(localUri);
       if (paramConversationType == Conversation.ConversationType.SYSTEM) {
             localConversationFragment.getView().findViewById(16908313).setVisibility(8);
       }
    }

    private void loadUsers(String paramString) {
       HashMap paramTreeMap = new HashMap();
       ApiClient.getRequest(ApiClient.getChatGroupUserInfosUrl(paramString), paramTreeMap, new UserInfoCallback(this));
    }

    final void onReady(Conversation.ConversationType paramConversationType, String paramString) {
       if (paramConversationType == Conversation.ConversationType.GROUP) {
         loadUsers(paramString);
       }
    }

    @Override
    protected void onCreate(Bundle paramBundle){
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_im);
        Intent localIntent = getIntent();
        this.actionBar = ((ActionBar)findViewById(R.id.actionBar));
       this.actionBar.showBackButton();
       handleIntent(localIntent);
    }

}
