/*
 * Looks up the four views ShareAdapter.ViewHolder needs by id inside the source, failing with the
 * field name in the message when one is missing, and casts each to its field's type; reset sets
 * the same four fields back to null.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class ShareAdapter$ViewHolder$$ViewInjector<T extends ShareAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.name = finder.castView((View) finder.findRequiredView(source, R.id.tv_name, "field 'name'"), R.id.tv_name, "field 'name'");
        target.avatar = finder.castView((View) finder.findRequiredView(source, R.id.iv_avatar, "field 'avatar'"), R.id.iv_avatar, "field 'avatar'");
        target.tvTransferCount = finder.castView((View) finder.findRequiredView(source, R.id.tv_transfer_count, "field 'tvTransferCount'"), R.id.tv_transfer_count, "field 'tvTransferCount'");
        // The cast follows the field type, so tv_karma in the layout must be a TextView.
        target.tvKarma = finder.castView((View) finder.findRequiredView(source, R.id.tv_karma, "field 'tvKarma'"), R.id.tv_karma, "field 'tvKarma'");
    }

    @Override public void reset(T target) {
        target.name = null;
        target.avatar = null;
        target.tvTransferCount = null;
        target.tvKarma = null;
    }
}
