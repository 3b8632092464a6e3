/*
 * Supplies the rows for CommonDialog's list dialogs from an array of texts, each row with a label,
 * a divider and an optional radio button that marks one selected index. Rows are recycled through
 * a holder stored in the view tag, so getView sets every visible state on each call.
 */
package com.pririlor.huochai.ui.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.pririlor.huochai.R;

public class DialogAdapter extends BaseAdapter {
	
	private CharSequence[] items;
	/**
	 * Stays 0 with the one-argument constructor, so item 0 is checked when radios are shown;
	 * nothing here changes it after a click.
	 */
	private int selectedIndex;
	private boolean showRadio = true;
	
	public DialogAdapter(CharSequence[] items) {
		this.items = items;
	}
	
	public DialogAdapter(CharSequence[] items, int selectIndex) {
		this.items = items;
		this.selectedIndex = selectIndex;
	}
	
	@Override
	public int getCount() {
		return items.length;
	}
	
	@Override
	public Object getItem(int position) {
		return getItemText(position);
	}
	
	public String getItemText(int position) {
		// Calls toString on the item, so a null entry throws here.
		return items[position].toString();
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DialogHolder holder;
		// Recycled rows reuse the holder in their tag, which skips inflation and view lookups.
		if (convertView == null) {
			holder = new DialogHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_dialog, null, false);
			holder.titleText = (TextView) convertView.findViewById(R.id.title_tv);
			holder.divider = convertView.findViewById(R.id.list_divider);
			holder.radioButton = (RadioButton) convertView.findViewById(R.id.rb_select);
			convertView.setTag(holder);
		} else {
			holder = (DialogHolder) convertView.getTag();
		}
		holder.titleText.setText(getItemText(position));
		// The last row hides its divider: with 3 items, rows 0 and 1 show it and row 2 does not.
		if(position == getCount() - 1) {
			holder.divider.setVisibility(View.GONE);
		} else {
			holder.divider.setVisibility(View.VISIBLE);
		}
		
		// Both checked states are set explicitly because a recycled row may still hold the
		// previous row's state.
		if(showRadio) {
			holder.radioButton.setVisibility(View.VISIBLE);
			if(selectedIndex == position) {
				holder.radioButton.setChecked(true);
			} else {
				holder.radioButton.setChecked(false);
			}
		} else {
			holder.radioButton.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public boolean isShowRadio() {
		return showRadio;
	}

	/**
	 * Read in getView, so a change affects only rows drawn afterwards unless the list is
	 * refreshed.
	 */
	public void setShowRadio(boolean showRadio) {
		this.showRadio = showRadio;
	}
	
	private class DialogHolder {
		public TextView titleText;
		public View divider;
		public RadioButton radioButton;
	}
	
}
