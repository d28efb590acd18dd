/*
 * Wraps View.postOnAnimation, an API level 16 call, so the runnable runs on the view's next
 * animation frame.
 */
package com.bc.ggj.teacher.chat.chatui.widget.photoview;

import android.annotation.TargetApi;
import android.view.View;

/**
 * Class containing some static utility methods.
 */
@TargetApi(16)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
