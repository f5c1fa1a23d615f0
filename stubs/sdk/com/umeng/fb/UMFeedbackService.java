// Stand-in for the feedback SDK's UMFeedbackService, which no registry serves: there is no
// feedback server, so opening the feedback screen only tells the user so.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class UMFeedbackService {

    public static void enableNewReplyNotification(Context context, NotificationType type) {
    }

    public static void openUmengFeedbackSDK(Context context) {
        Toast.makeText(context, "意见反馈", Toast.LENGTH_SHORT).show();
    }

}
