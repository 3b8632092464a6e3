/*
 * Pager for full-screen photos. A single tap anywhere is reported to the OnSingleTapListener
 * (the screens show or hide their bars). PhotoPagerAdapter shows local photo paths (or URLs) in
 * zoomable MatrixImageViews; a zoomed photo is dragged instead of turning the page.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Every touch goes through a GestureDetector before normal dispatch, so a confirmed single tap
 * reaches the listener even when a photo consumes the touch. The detector only watches and never
 * stops paging. canScroll lets a MatrixImageView that can still move in the drag direction keep
 * the drag, so pages turn only once the photo is at its edge. The adapter is an inner class, so it
 * is created through a PhotoViewPager instance; it builds one image view per page and removes it
 * when the pager destroys that page.
 */
public class PhotoViewPager extends ViewPager {

    private MatrixImageView.OnSingleTapListener onSingleTapListener;
    private GestureDetector tapDetector;

    public PhotoViewPager(Context context) {
        super(context);
        init(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapListener != null) {
                    onSingleTapListener.toggleHeaderBar();
                }
                return true;
            }
        });
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        this.onSingleTapListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector's result is ignored, so the pager and its pages still get the same event.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // An IllegalArgumentException from the pager is read as no interception, so the touch
            // goes on to the photo.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // A pinch can end with a pointer index the pager no longer knows.
            return false;
        }
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v instanceof MatrixImageView) {
            // The sign is flipped because dx is the finger's movement: a drag to the right (dx >
            // 0) asks whether the photo can still show more of its left side.
            return v.canScrollHorizontally(-dx);
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    public class PhotoPagerAdapter extends PagerAdapter {

        private final List<String> paths;

        public PhotoPagerAdapter(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public int getCount() {
            // A null list gives an empty pager.
            return paths == null ? 0 : paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MatrixImageView imageView = new MatrixImageView(container.getContext());
            String path = paths.get(position);
            String uri = path.contains("://") ? path : "file://" + path;
            ImageLoader.getInstance().displayImage(uri, imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page's key object is its view, so this identity check is all the pager needs.
            return view == object;
        }
    }
}
