/*
 * Input length limit counted the way the server counts text: a Chinese (or other non-ASCII)
 * character counts 1 and an ASCII character half, so max 30 allows 30 Chinese or 60 ASCII letters.
 */
package com.pririlor.huochai.util;

import android.text.InputFilter;
import android.text.Spanned;

public class CustomLengthFilter implements InputFilter {

    private final int maxHalves;

    public CustomLengthFilter(int max) {
        this.maxHalves = max * 2;
    }

    private static int halves(char c) {
        return c < 128 ? 1 : 2;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int used = 0;
        for (int i = 0; i < dest.length(); i++) {
            if (i < dstart || i >= dend) {
                used += halves(dest.charAt(i));
            }
        }
        int keep = start;
        while (keep < end && used + halves(source.charAt(keep)) <= maxHalves) {
            used += halves(source.charAt(keep));
            keep++;
        }
        if (keep == end) {
            return null;
        }
        if (keep > start && Character.isHighSurrogate(source.charAt(keep - 1))) {
            keep--;
        }
        return source.subSequence(start, keep);
    }
}
