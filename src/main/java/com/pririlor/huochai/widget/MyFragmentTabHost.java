/*
 * Tab host of the main screen. A tab added without a fragment class (the place under the
 * publish button) has no page to show: switching to it is undone and the previous tab stays
 * current. Every other switch is handled by FragmentTabHost.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.util.AttributeSet;

import java.util.HashSet;
import java.util.Set;

public class MyFragmentTabHost extends FragmentTabHost {

    private final Set<String> tagsWithoutPage = new HashSet<String>();
    private String currentTag;

    public MyFragmentTabHost(Context context) {
        super(context);
    }

    public MyFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        if (clss == null) {
            tagsWithoutPage.add(tabSpec.getTag());
        } else if (currentTag == null) {
            currentTag = tabSpec.getTag();
        }
        super.addTab(tabSpec, clss, args);
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tagsWithoutPage.contains(tabId)) {
            // Going back re-enters onTabChanged with the previous tag, which FragmentTabHost shows.
            setCurrentTabByTag(currentTag);
        } else {
            super.onTabChanged(tabId);
            currentTag = tabId;
        }
    }
}
