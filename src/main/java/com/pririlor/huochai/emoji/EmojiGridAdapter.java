/*
 * Cells of one page of the emoji keyboard: each cell shows its emoji as the picture the input
 * will show; a cell without a value is the delete key.
 */
package com.pririlor.huochai.emoji;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Each cell is a TextView whose text is the emoji code with an EmojiSpan over it, so the grid
 * draws exactly what the input box will draw.
 */
public class EmojiGridAdapter extends BaseAdapter {

    private final Context context;
    private final List<Emojicon> emojis;

    public EmojiGridAdapter(Context context, List<Emojicon> emojis) {
        this.context = context;
        this.emojis = emojis;
    }

    @Override
    public int getCount() {
        // A null list gives no cells instead of failing.
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public Emojicon getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell;
        // A recycled view is reused only if it is a TextView; a new one gets centred content and
        // 8dp top and bottom padding, converted to pixels for the screen density.
        if (convertView instanceof TextView) {
            cell = (TextView) convertView;
        } else {
            cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
            cell.setPadding(0, padding, 0, padding);
        }
        Emojicon emojicon = getItem(position);
        // A null item or empty value marks the delete key; clearing the text stops a recycled
        // emoji cell from still showing its emoji.
        if (emojicon == null || TextUtils.isEmpty(emojicon.getValue())) {
            cell.setText("");
            cell.setCompoundDrawablesWithIntrinsicBounds(0, android.R.drawable.ic_input_delete, 0, 0);
        } else {
            // Removing the drawable stops a recycled delete cell from keeping its icon.
            cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            cell.setText(InputHelper.displayEmoji(context.getResources(), emojicon.getValue()));
        }
        return cell;
    }
}
