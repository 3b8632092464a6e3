/*
 * Link span used in comment, chat and digest texts. A tapped link is first offered to the app's
 * own URL handling (posts, groups, users...) and otherwise opens in the in-app web page. The
 * parseLinkText swaps the plain URL spans of a text for this span and puts the text on the view.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.pririlor.huochai.util.UIHelper;

public class MyURLSpan extends URLSpan {

    public MyURLSpan(String url) {
        super(url);
    }

    @Override
    public void onClick(View widget) {
        Context context = widget.getContext();
        if (!UIHelper.handleHuochaiUrl(context, getURL())) {
            UIHelper.openCommonWebview(context, getURL());
        }
    }

    public static void parseLinkText(TextView view, Spannable span) {
        URLSpan[] urls = span.getSpans(0, span.length(), URLSpan.class);
        for (URLSpan url : urls) {
            if (url instanceof MyURLSpan) {
                continue;
            }
            int start = span.getSpanStart(url);
            int end = span.getSpanEnd(url);
            int flags = span.getSpanFlags(url);
            span.removeSpan(url);
            span.setSpan(new MyURLSpan(url.getURL()), start, end, flags);
        }
        view.setText(span);
    }
}
