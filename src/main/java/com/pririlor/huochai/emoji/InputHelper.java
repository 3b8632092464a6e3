/*
 * Emoji in text: finds the "[名称]" codes of DisplayRules in a text and draws each as its emoji
 * (the text itself keeps the code, so what is sent is the code), inserts an emoji at the cursor
 * of an input field, and deletes the emoji (or character) before the cursor.
 */
package com.pririlor.huochai.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.KeyEvent;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputHelper {

    private static final Pattern CODE = Pattern.compile("\\[[^\\[\\]]{1,6}\\]");

    public static Spannable displayEmoji(Resources res, String text) {
        return toSpans(new SpannableString(text == null ? "" : text), 0);
    }

    public static Spannable displayEmoji(Resources res, Spanned text) {
        return toSpans(new SpannableString(text), 0);
    }

    /** Draws every known code of text as its emoji, at sizePx (0 = the text's own size). */
    private static Spannable toSpans(Spannable text, int sizePx) {
        Matcher m = CODE.matcher(text);
        while (m.find()) {
            Emojicon emojicon = DisplayRules.get(m.group());
            if (emojicon != null) {
                text.setSpan(new EmojiSpan(emojicon.getEmoji(), sizePx), m.start(), m.end(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

    public static void input(EditText editText, Emojicon emojicon) {
        if (editText != null && emojicon != null) {
            insert(editText, emojicon.getValue(), 0);
        }
    }

    /** Inserts the code value of set type at the cursor, its emoji drawn sizePx high. */
    public static void input2OSC(Context context, EditText editText, String value, int type, int sizePx) {
        Emojicon emojicon = DisplayRules.get(value);
        if (emojicon != null && emojicon.getType() == type) {
            insert(editText, value, sizePx);
        }
    }

    private static void insert(EditText editText, String value, int sizePx) {
        int start = Math.max(editText.getSelectionStart(), 0);
        int end = Math.max(editText.getSelectionEnd(), 0);
        Editable text = editText.getText();
        text.replace(Math.min(start, end), Math.max(start, end), value);
        int from = Math.min(start, end);
        Emojicon emojicon = DisplayRules.get(value);
        if (emojicon != null) {
            text.setSpan(new EmojiSpan(emojicon.getEmoji(), sizePx), from, from + value.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /** Deletes the emoji code right before the cursor as a whole, or else one character. */
    public static void backspace(EditText editText) {
        int cursor = editText.getSelectionStart();
        Editable text = editText.getText();
        if (cursor > 0 && cursor == editText.getSelectionEnd() && text.charAt(cursor - 1) == ']') {
            int open = text.toString().lastIndexOf('[', cursor - 1);
            if (open >= 0 && DisplayRules.get(text.subSequence(open, cursor).toString()) != null) {
                text.delete(open, cursor);
                return;
            }
        }
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
    }

    /** Draws an emoji character in place of the code it covers. */
    private static class EmojiSpan extends ReplacementSpan {
        private final String emoji;
        private final int sizePx;

        EmojiSpan(String emoji, int sizePx) {
            this.emoji = emoji;
            this.sizePx = sizePx;
        }

        private Paint paint(Paint paint) {
            if (sizePx <= 0) {
                return paint;
            }
            Paint sized = new Paint(paint);
            sized.setTextSize(sizePx);
            return sized;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Paint p = paint(paint);
            if (fm != null) {
                p.getFontMetricsInt(fm);
            }
            return (int) Math.ceil(p.measureText(emoji));
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                         int bottom, Paint paint) {
            canvas.drawText(emoji, x, y, paint(paint));
        }
    }
}
