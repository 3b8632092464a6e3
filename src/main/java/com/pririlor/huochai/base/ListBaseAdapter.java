/*
 * Base list adapter that pairs a list of Entity items with an optional trailing footer row whose
 * content depends on a footer state. getCount adds the footer row for some states. getView renders
 * the last position as that footer and hands every other position to getCellView, which subclasses
 * override. getView stores the footer it inflates in footerView, so showLoading, showError and
 * setFooterVisible only take effect after a footer row has been drawn, and only on the last one
 * drawn. The mutators change dataList and then call notifyDataSetChanged so the list redraws with
 * the new count.
 */
package com.pririlor.huochai.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Entity;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.widget.MyLinkMovementMethod;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.TweetTextView;

import java.util.ArrayList;
import java.util.List;

public class ListBaseAdapter<T extends Entity> extends BaseAdapter {
    /**
     * Footer states read by getCount and getView; TYPE_NETWORK_ERROR and TYPE_OTHER add no footer
     * row, while TYPE_NO_DATA collapses the count to a single row.
     */
    public static final int TYPE_LOADING = 0;
    public static final int TYPE_LOADING_MORE = 1;
    public static final int TYPE_NO_MORE = 2;
    public static final int TYPE_NO_DATA = 3;
    public static final int TYPE_NETWORK_ERROR = 4;
    public static final int TYPE_ERROR = 5;
    public static final int TYPE_OTHER = 6;
    /**
     * Starts at TYPE_NETWORK_ERROR, which adds no footer row, so a new adapter shows only its data
     * until setFooterState is called.
     */
    protected int footerState = TYPE_NETWORK_ERROR;
    protected LinearLayout footerView;
    protected int footerType;
    /**
     * setDataList can replace this with null; the add and insert methods then skip the change but
     * still notify, and getDataListOrCreate puts back an empty list.
     */
    public ArrayList<T> dataList = new ArrayList<>();
    /**
     * Read by setFooterVisible: while false, the footer is kept GONE whatever the state.
     */
    private boolean         hasMore      = true;
    protected int           loadingTextRes = R.string.loading;
    protected int           noMoreTextRes = R.string.loading_no_more;
    protected int           noDataTextRes = R.string.error_view_no_data;
    private LayoutInflater  inflater;

    @Override
    public Object getItem(int arg0) {
        return getItemAt(arg0);
    }

    /**
     * Caches the inflater from the first context passed in; later calls return that one and ignore
     * their argument.
     */
    protected LayoutInflater getInflater(Context context) {
        if (inflater == null)
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return inflater;
    }

    public void setFooterType(int type) {
        footerType = type;
    }

    public void setFooterState(int state) {
        footerState = state;
    }

    public int getFooterState() {
        return footerState;
    }

    /**
     * Example with 10 items: TYPE_LOADING, TYPE_LOADING_MORE, TYPE_NO_MORE and TYPE_ERROR give 11
     * rows, TYPE_NETWORK_ERROR or any unlisted state gives 10, and TYPE_NO_DATA gives 1 regardless
     * of the data.
     */
    @Override
    public int getCount() {
        int ret = getDataCount();
        switch (getFooterState()) {
        case TYPE_LOADING:
            ret = getDataCount() + 1;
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
            ret = getDataCount() + 1;
            break;
        case TYPE_ERROR:
            ret = getDataCount() + 1;
            break;
        }
        return ret;
    }
    
    public int getDataCount() {
    	return dataList.size();
    }

    /**
     * Positions at or past the end of the data, such as the footer row, give null rather than
     * throwing.
     */
    public T getItemAt(int arg0) {
        return dataList.size() > arg0 ? dataList.get(arg0) : null;
    }

    /**
     * Ids are the positions themselves, so an item's id changes when items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int arg0) {
        return arg0;
    }
    
    public void setDataList(ArrayList<T> data) {
    	dataList = data;
        notifyDataSetChanged();
    }
    
    public ArrayList<T> getDataListOrCreate() {
    	if (dataList == null) {
    		dataList = new ArrayList<>();
    	}
    	
    	return dataList;
    }

    public void addAllData(List<T> data) {
        if (dataList != null && data != null && !data.isEmpty()) {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * An out-of-range index, or empty or null input, leaves the data unchanged; the view is
     * notified either way.
     */
    public void insertAllData(int index, List<T> data) {
        if (dataList != null && data != null && !data.isEmpty() && index >= 0
                && index <= dataList.size()) {
            dataList.addAll(index, data);
        }
        notifyDataSetChanged();
    }

    public void addData(T data) {
        if (dataList != null) {
            dataList.add(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike insertAllData, the index is not checked here; ArrayList.add throws
     * IndexOutOfBoundsException unless 0 <= index <= size.
     */
    public void insertData(int index, T data) {
        if (dataList != null) {
            dataList.add(index, data);
        }
        notifyDataSetChanged();
    }

    public void removeData(Object obj) {
        dataList.remove(obj);
        notifyDataSetChanged();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void setLoadingTextRes(int loadingTextRes) {
    	this.loadingTextRes = loadingTextRes;
    }
    
    public void setNoMoreTextRes(int loadingTextRes) {
    	this.noMoreTextRes = loadingTextRes;
    }
    
    public void setNoDataTextRes(int loadingTextRes) {
    	this.noDataTextRes = loadingTextRes;
    }
    /**
     * Hook for subclasses: returning false makes getView clear the background of each footer it
     * inflates.
     */
    protected boolean hasFooterBackground() {
    	return true;
    }
    
    @SuppressLint("InflateParams") 
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View ret;
        // Only the last row is a footer, and only in the four states that add a row in getCount;
        // e.g. with 10 items in TYPE_NO_MORE, position 10 is the footer and positions 0 to 9 go to
        // getCellView.
        if (position == getCount() - 1
                && (getFooterState() == TYPE_LOADING_MORE
                        || getFooterState() == TYPE_NO_MORE
                        || this.footerState == TYPE_LOADING
                        || getFooterState() == TYPE_ERROR)) {
            // A fresh footer is inflated on each call and convertView is not reused for it.
            // footerView must be assigned first, because setFooterVisible and showDefaultLoading
            // below act on footerView and do nothing while it is null.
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
                // The error text depends on connectivity: it reads "loading failed" when
                // TDevice.hasInternet() is true and "no network available" otherwise.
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
        	// Negative positions are clamped to the first row before being passed on.
        	if (position < 0) {
        		position = 0;
        	}
            ret = getCellView(position, convertView, parent);
        }
        return ret;
    }
    
    /**
     * Returns null here; subclasses override it to build each data row.
     */
    protected View getCellView(int position, View convertView, ViewGroup parent) {
    	return null;
    }

    public boolean hasMoreData() {
        return hasMore;
    }

    public void setHasMore(boolean more) {
        hasMore = more;
    }
    
    /**
     * Shows the footer only when both the argument and hasMore are true; e.g. in TYPE_NO_MORE with
     * hasMore false, the row is still counted but its footer is GONE.
     */
    public void setFooterVisible(boolean visible) {
    	if (footerView != null) {
	    	if (hasMore && visible) {
	    		footerView.setVisibility(View.VISIBLE);
	    	} else {
	    		footerView.setVisibility(View.GONE);
	    	}
    	}
    }
    
    public View getFooterView() {
    	return footerView;
    }
    
    /**
     * Text that StringUtils.isEmpty treats as empty falls back to loadingTextRes. The spinner and
     * text are made visible, but the footer itself is still subject to setFooterVisible.
     */
    public void showLoading(String text) {
    	if (footerView != null) {
	    	ProgressBar loading = (ProgressBar) footerView.findViewById(R.id.progressbar);
	        TextView txt = (TextView) footerView.findViewById(R.id.text);
	        setFooterVisible(true);
	        loading.setVisibility(View.VISIBLE);
	        txt.setVisibility(View.VISIBLE);
	        if (StringUtils.isEmpty(text)) {
	        	txt.setText(this.loadingTextRes);
	        } else {
	        	txt.setText(text);
	        }
    	}
    }
    
    public void showDefaultLoading() {
    	showLoading("");
    }
    
    /**
     * Hides the spinner and shows the given text; like showLoading, it does nothing until getView
     * has inflated a footer.
     */
    public void showError(String text) {
    	if (footerView != null) {
	    	ProgressBar loading = (ProgressBar) footerView.findViewById(R.id.progressbar);
	        TextView txt = (TextView) footerView.findViewById(R.id.text);
	        setFooterVisible(true);
	        loading.setVisibility(View.GONE);
	        txt.setVisibility(View.VISIBLE);
	        txt.setText(text);
    	}
    }
    
	/**
	 * Sets up the view before giving it text: a custom movement method is installed, focus and
	 * long click are turned off, and dispatch to parent is enabled. The text passes through
	 * TweetTextView.formatContent, then Html.fromHtml, then InputHelper.displayEmoji.
	 * MyURLSpan.parseLinkText then runs on the same span after it is set.
	 */
	protected void setTweetText(TweetTextView v, String text) {
		v.setMovementMethod(MyLinkMovementMethod.getInstance());
		v.setFocusable(false);
		v.setDispatchToParent(true);
		v.setLongClickable(false);
		Spanned html = Html.fromHtml(TweetTextView.formatContent(text));
		Spannable span = InputHelper.displayEmoji(v.getResources(), html);
		v.setText(span);
		MyURLSpan.parseLinkText(v, span);
	}
	
	/**
	 * Non-empty text is set. Otherwise the view is hidden when hide is true, and keeps its
	 * previous text and visibility when hide is false. It never makes the view visible again, so a
	 * recycled row hidden once stays hidden.
	 */
	protected void setTextOrHide(TextView v, String text, boolean hide) {
		if ((text != null) && !TextUtils.isEmpty(text)) {
            v.setText(text);
        } else if (hide) {
            v.setVisibility(View.GONE);
        }
	}
	
	/**
	 * Same as setTextOrHide without hiding: empty text leaves the view untouched rather than
	 * clearing it.
	 */
	protected void setTextOrEmpty(TextView v, String text) {
		setTextOrHide(v, text, false);
	}
}
