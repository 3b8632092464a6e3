/*
 * Dialog header view holding a title, a subtitle, a button row and a divider, inflated into itself
 * by every constructor so the public fields are set when construction ends. setMode switches
 * between a standard large title and a compact smaller one with a visible button row, and
 * addButton appends clickable views to that row.
 */
package com.pririlor.huochai.ui.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pririlor.huochai.R;

public class DialogTitleView extends FrameLayout {
	public static final int MODE_STANDARD = 0;
	public static final int MODE_COMPACT = 1;

	public TextView titleView;
	public TextView subtitleView;
	public LinearLayout buttonWell;
	public View titleDivider;
	
	public DialogTitleView(Context context) {
		super(context);
		initViews();
	}

	public DialogTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public DialogTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews(){
		// Inflating with this view as root attaches the header layout's views as children, so
		// findViewById can reach them.
		inflate(getContext(), R.layout.view_dialog_header, this);
		titleView = (TextView) findViewById(R.id.title_tv);
		subtitleView = (TextView) findViewById(R.id.subtitle_tv);
		buttonWell = (LinearLayout) findViewById(R.id.button_well);
		titleDivider =  findViewById(R.id.title_divder);
	}
	
	public void addButton(View view, OnClickListener onClickListener) {
		view.setOnClickListener(onClickListener);
		buttonWell.addView(view);
	}
	
	public void setMode (int mode) {
		int padding = (int) getContext().getResources().getDimension(R.dimen.global_dialog_padding);
		if (mode == MODE_COMPACT) {
			// Compact mode removes buttons added earlier, so addButton should be called after
			// setMode.
			buttonWell.removeAllViews();
			buttonWell.setVisibility(View.VISIBLE);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			// Compact padding is half the dimension under integer division: a 25px value gives
			// 12px on each side of the title.
			padding /= 2;
		} else {
			// Standard mode leaves the button row's visibility and contents as they were.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
		}
		titleView.setPadding(padding, padding, padding, padding);

	}
	
}
