/*
 * Stand-in for ConvenientBanner's com.bigkoo.convenientbanner.CBPageAdapter: the banner's pages,
 * each built by a holder from the creator the app passes and filled with its item of the data.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {

    /** Makes one page's view and fills it with the page's item. */
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    private final CBViewHolderCreator<?> holderCreator;
    private final List<T> datas;
    private OnItemClickListener onItemClickListener;

    public CBPageAdapter(CBViewHolderCreator<?> holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
    }

    void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /**
     * Reports the real number of pages, unlike the library's adapter, which reports a larger count
     * when looping is on and maps each position back onto the data.
     */
    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, final int position) {
        Holder<T> holder = (Holder<T>) holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, datas.get(position));
        if (onItemClickListener != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(position);
                }
            });
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
