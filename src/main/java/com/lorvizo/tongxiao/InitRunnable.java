/*
 * ConversationAct posts this so that onReady runs later with the conversation type and target it
 * parsed from the Intent.
 */
package com.lorvizo.tongxiao;

class InitRunnable
  implements Runnable {


     InitRunnable(ConversationAct act) {
          this.activity = act;
     }

     @Override
     public void run() {
        this.activity.onReady(this.activity.conversationType, this.activity.targetId);
     }
  
    final ConversationAct activity;
}
