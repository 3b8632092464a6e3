/*
 * Variant of ListBaseAdapter whose footer row depends on hasMoreData as well as on the footer
 * state. getCount adds the footer row for TYPE_LOADING, TYPE_NO_MORE and TYPE_ERROR only while
 * more data is expected, and getView draws the footer under the same condition. Once
 * setHasMore(false) is called, the list ends at its last data row in those states.
 * TYPE_LOADING_MORE keeps its footer row either way.
 */
package com.pririlor.huochai.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Entity;
import com.pririlor.huochai.util.TDevice;

public class ListNoLineAdapter<T extends Entity> extends ListBaseAdapter<T> {
    /**
     * Example with 10 items in TYPE_NO_MORE: hasMore true gives 11 rows and hasMore false gives
     * 10. TYPE_LOADING_MORE always gives 11 and TYPE_NO_DATA always gives 1.
     */
    @Override
    public int getCount() {
        int ret = getDataCount();
        switch (getFooterState()) {
        case TYPE_LOADING:
            ret = !hasMoreData() ? getDataCount() : getDataCount() + 1;
            break;
        case TYPE_NO_DATA:
            ret = 1;
            break;
        case TYPE_LOADING_MORE:
            ret = getDataCount() + 1;
            break;
        case TYPE_NETWORK_ERROR:
            ret = getDataCount();
            break;
        case TYPE_NO_MORE:
            ret = !hasMoreData() ? getDataCount() : getDataCount() + 1;
            break;
        case TYPE_ERROR:
            ret = !hasMoreData() ? getDataCount() : getDataCount() + 1;
            break;
        }
        return ret;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        // The extra hasMoreData test keeps getView in line with getCount. With hasMore false, only
        // TYPE_LOADING_MORE has a footer row at the last position, and in that case
        // setFooterVisible inside showDefaultLoading keeps that footer GONE.
        if (position == getCount() - 1 && (hasMoreData()|| getFooterState() == TYPE_LOADING_MORE) && (getFooterState() == TYPE_LOADING_MORE
                        || getFooterState() == TYPE_NO_MORE
                        || this.footerState == TYPE_LOADING
                        || getFooterState() == TYPE_ERROR)) {
            this.footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);
            if (!hasFooterBackground()) {
            	footerView.setBackgroundDrawable(null);
            }
            ProgressBar loading = (ProgressBar) footerView.findViewById(R.id.progressbar);
            TextView text = (TextView) footerView.findViewById(R.id.text);
            switch (getFooterState()) {
            case ListBaseAdapter.TYPE_LOADING:
                loading.setVisibility(View.GONE);
                setFooterVisible(true);
                text.setText(noDataTextRes);
                break;
            case ListBaseAdapter.TYPE_LOADING_MORE:
            	showDefaultLoading();
                break;
            case ListBaseAdapter.TYPE_NO_MORE:
            	setFooterVisible(true);
                loading.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                text.setText(noMoreTextRes);
                break;
            case ListBaseAdapter.TYPE_ERROR:
            	setFooterVisible(true);
                loading.setVisibility(View.GONE);
                text.setVisibility(View.VISIBLE);
                if (TDevice.hasInternet()) {
                	text.setText("加载出错了");
                } else {
                	text.setText("没有可用的网络");
                }
                break;
            default:
            	loading.setVisibility(View.GONE);
            	setFooterVisible(false);
                text.setVisibility(View.GONE);
                break;
            }
            ret = footerView;
        } else {
        	// Negative positions are clamped to the first row, as in the base adapter.
        	if (position < 0) {
        		position = 0;
        	}
            ret = getCellView(position, convertView, parent);
        }
        return ret;
    }
}
