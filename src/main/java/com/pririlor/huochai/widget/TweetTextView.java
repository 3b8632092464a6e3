/*
 * Text view for comment and chat bodies. With dispatchToParent set, a touch that does not hit a
 * link is not consumed, so the list row under the text receives the click. formatContent turns a
 * plain comment body into HTML for Html.fromHtml (line breaks become <br/>).
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TweetTextView extends TextView {

    private boolean dispatchToParent;

    public TweetTextView(Context context) {
        super(context);
    }

    public TweetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TweetTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDispatchToParent(boolean dispatchToParent) {
        this.dispatchToParent = dispatchToParent;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        MovementMethod method = getMovementMethod();
        if (dispatchToParent && method instanceof MyLinkMovementMethod && getText() instanceof Spannable) {
            return method.onTouchEvent(this, (Spannable) getText(), event);
        }
        return super.onTouchEvent(event);
    }

    public static String formatContent(String text) {
        if (text == null) {
            return "";
        }
        return text.replace("\r\n", "<br/>").replace("\n", "<br/>");
    }
}
