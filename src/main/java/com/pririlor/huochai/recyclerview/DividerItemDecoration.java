/*
 * Draws a divider between the items of a RecyclerView, below each item for the vertical
 * orientation (1) and right of it for the horizontal one (0). The divider drawable and its
 * thickness can be set; by default it is the theme's list divider.
 */
package com.pririlor.huochai.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation value other than VERTICAL_LIST is laid out and drawn as horizontal.
     */
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private Drawable divider;
    /**
     * Pixel thickness used both for the space getItemOffsets reserves and for the drawn bounds.
     * setDivider does not change it, so a new drawable keeps the old thickness unless
     * setDividerHeight is also called.
     */
    private int dividerHeight;
    private final int orientation;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = a.getDrawable(0);
        a.recycle();
        // A drawable with no intrinsic height reports -1, which the clamp turns into 0. Without a
        // theme divider the thickness is also 0, so no gap is reserved.
        dividerHeight = divider == null ? 0 : Math.max(divider.getIntrinsicHeight(), 0);
        this.orientation = orientation;
    }

    public void setDivider(Drawable divider) {
        this.divider = divider;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // getItemOffsets still reserves the gap even when there is no drawable to fill it.
        if (divider == null) {
            return;
        }
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == VERTICAL_LIST) {
                // The divider fills the gap below the child's bottom margin and spans the parent's
                // width inside its padding. For example, a child ending at 200 with bottomMargin 8
                // and thickness 2 gets a divider from 208 to 210.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + dividerHeight);
            } else {
                // The same idea turned sideways: the divider starts right of the child's right
                // margin and spans the parent's height inside its padding.
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + dividerHeight, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }

    /**
     * Every item gets the gap, the last one included: below it for vertical lists and to its right
     * otherwise.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, dividerHeight, 0);
        }
    }
}
