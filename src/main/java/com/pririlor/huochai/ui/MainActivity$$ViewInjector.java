/*
 * Binds MainActivity's three injected fields to their views by ID and clears them again on reset.
 */
package com.pririlor.huochai.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class MainActivity$$ViewInjector<T extends MainActivity> implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required; the quoted field name identifies the field in the error raised
        // when the view is missing.
        target.publish_iv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.publish_iv, "field 'publish_iv'"), R.id.publish_iv, "field 'publish_iv'");
        target.rl_tabhost = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_tabhost, "field 'rl_tabhost'"), R.id.rl_tabhost, "field 'rl_tabhost'");
        target.view_main_line = (View) finder.findRequiredView(source, R.id.view_main_line, "field 'view_main_line'");
    }

    @Override
    public void reset(T target) {
        // Sets the fields back to null, releasing the view references.
        target.publish_iv = null;
        target.rl_tabhost = null;
        target.view_main_line = null;
    }
}
