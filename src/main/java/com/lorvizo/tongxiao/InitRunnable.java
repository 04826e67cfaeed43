package com.lorvizo.tongxiao;

class InitRunnable
  implements Runnable {


     InitRunnable(ConversationAct paramConversationAct) {
          this.activity = paramConversationAct;
     }

     @Override
     public void run() {
        this.activity.onReady(this.activity.conversationType, this.activity.targetId);
     }
  
    final ConversationAct activity;
}
