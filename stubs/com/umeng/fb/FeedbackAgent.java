/* Stand-in for Umeng's FeedbackAgent: keeps the context it was made with; d() (open the feedback page) records the request. */
package com.umeng.fb;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
    /** Agents whose feedback page was asked for, oldest first. */
    public static final List<FeedbackAgent> OPENED = new ArrayList<FeedbackAgent>();
    public final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void d() {
        OPENED.add(this);
    }
}
