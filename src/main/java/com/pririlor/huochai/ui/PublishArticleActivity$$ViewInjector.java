/*
 * Binds the seven annotated view fields of PublishArticleActivity to views found by id in the
 * given source, and reset sets them all back to null. findRequiredView fails when an id is absent
 * and names the field in its message, so the layout must contain every id. castView then converts
 * each view to the field's declared type.
 */
package com.pririlor.huochai.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class PublishArticleActivity$$ViewInjector<T extends com.pririlor.huochai.ui.PublishArticleActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field description appears in the error when the id is missing or the view has
        // the wrong type.
        target.et_publish_link = finder.castView((View) finder.findRequiredView(source, R.id.et_publish_link, "field 'et_publish_link'"), R.id.et_publish_link, "field 'et_publish_link'");
        target.iv_publish_link_clear = finder.castView((View) finder.findRequiredView(source, R.id.iv_publish_link_clear, "field 'iv_publish_link_clear'"), R.id.iv_publish_link_clear, "field 'iv_publish_link_clear'");
        target.bt_add_publish_link = finder.castView((View) finder.findRequiredView(source, R.id.bt_add_publish_link, "field 'bt_add_publish_link'"), R.id.bt_add_publish_link, "field 'bt_add_publish_link'");
        target.bt_add_publish_edit = finder.castView((View) finder.findRequiredView(source, R.id.bt_add_publish_edit, "field 'bt_add_publish_edit'"), R.id.bt_add_publish_edit, "field 'bt_add_publish_edit'");
        target.tv_publish_link_title = finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_link_title, "field 'tv_publish_link_title'"), R.id.tv_publish_link_title, "field 'tv_publish_link_title'");
        target.iv_title_bar_back = finder.castView((View) finder.findRequiredView(source, R.id.iv_title_bar_back, "field 'iv_title_bar_back'"), R.id.iv_title_bar_back, "field 'iv_title_bar_back'");
        target.tv_title_bar = finder.castView((View) finder.findRequiredView(source, R.id.tv_title_bar, "field 'tv_title_bar'"), R.id.tv_title_bar, "field 'tv_title_bar'");
    }

    /**
     * After this, code that reads these fields must expect null, as PublishMessageHandler does
     * for tv_publish_link_title.
     */
    @Override public void reset(T target) {
        target.et_publish_link = null;
        target.iv_publish_link_clear = null;
        target.bt_add_publish_link = null;
        target.bt_add_publish_edit = null;
        target.tv_publish_link_title = null;
        target.iv_title_bar_back = null;
        target.tv_title_bar = null;
    }
}
