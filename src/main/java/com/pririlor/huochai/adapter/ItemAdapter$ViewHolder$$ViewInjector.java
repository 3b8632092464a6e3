/*
 * Binds the row views of an ItemAdapter.ViewHolder by resource id, and unbinds them again. inject
 * asks the ButterKnife Finder for each required view under source, casts it to the field's widget
 * type and stores it on the holder. reset sets the same fields back to null. inject must run
 * before any holder field is read, and after reset every field is null until inject runs again.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.AvatarView;

/**
 * ButterKnife finds this injector by reflection from the holder's class name with $$ViewInjector
 * appended, so its name and package must keep matching ItemAdapter.ViewHolder; the bound on T also
 * accepts subclasses of that holder.
 */
public class ItemAdapter$ViewHolder$$ViewInjector<T extends ItemAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    /**
     * Public and without arguments so it can be created reflectively.
     */
    public ItemAdapter$ViewHolder$$ViewInjector() {
    }

    /**
     * source is the root the views are searched under, and Finder hides whether it is a View,
     * Activity or Dialog. findRequiredView throws an IllegalStateException when the id is absent,
     * and castView throws one when the found view is not the field's type. The quoted "field
     * '...'" text names the field in those messages.
     */
    @Override
    public void inject(ButterKnife.Finder finder, T holder, Object source) {
        // Assignments run top to bottom with no rollback. If a later lookup throws, for example
        // because the inflated layout lacks cell_group_frame, the fields above it stay set and all
        // fields below it stay null.
        holder.rl_cell_item_layout = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.rl_cell_item_layout, "field \'rl_cell_item_layout\'"), R.id.rl_cell_item_layout, "field \'rl_cell_item_layout\'");
        holder.cell_article_frame = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_article_frame, "field \'cell_article_frame\'"), R.id.cell_article_frame, "field \'cell_article_frame\'");
        holder.cell_group_frame = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_group_frame, "field \'cell_group_frame\'"), R.id.cell_group_frame, "field \'cell_group_frame\'");
        holder.cell_friends_frame = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_friends_frame, "field \'cell_friends_frame\'"), R.id.cell_friends_frame, "field \'cell_friends_frame\'");
        // Both list fields must resolve to ListView instances at these ids. A different widget at
        // lv_cell_groups or lv_cell_friends fails here in castView rather than later, when the
        // list is used.
        holder.lv_cell_groups = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_cell_groups, "field \'lv_cell_groups\'"), R.id.lv_cell_groups, "field \'lv_cell_groups\'");
        holder.cell_group_tip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_group_tip, "field \'cell_group_tip\'"), R.id.cell_group_tip, "field \'cell_group_tip\'");
        holder.cell_friends_tip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_friends_tip, "field \'cell_friends_tip\'"), R.id.cell_friends_tip, "field \'cell_friends_tip\'");
        holder.lv_cell_friends = (ListView)finder.castView((View)finder.findRequiredView(source, R.id.lv_cell_friends, "field \'lv_cell_friends\'"), R.id.lv_cell_friends, "field \'lv_cell_friends\'");
        holder.cell_left_frame = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_left_frame, "field \'cell_left_frame\'"), R.id.cell_left_frame, "field \'cell_left_frame\'");
        holder.cell_tip = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_tip, "field \'cell_tip\'"), R.id.cell_tip, "field \'cell_tip\'");
        holder.cell_title = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_title, "field \'cell_title\'"), R.id.cell_title, "field \'cell_title\'");
        holder.cell_content = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_content, "field \'cell_content\'"), R.id.cell_content, "field \'cell_content\'");
        // The id must point at a Fresco SimpleDraweeView; a plain ImageView there would fail the
        // cast.
        holder.cell_content_img = (SimpleDraweeView)finder.castView((View)finder.findRequiredView(source, R.id.cell_content_img, "field \'cell_content_img\'"), R.id.cell_content_img, "field \'cell_content_img\'");
        holder.cell_self_frame = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_self_frame, "field \'cell_self_frame\'"), R.id.cell_self_frame, "field \'cell_self_frame\'");
        holder.cell_digest = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_digest, "field \'cell_digest\'"), R.id.cell_digest, "field \'cell_digest\'");
        // cell_publish_img must be the project's AvatarView, not just any ImageView, for the cast
        // to pass.
        holder.cell_publish_img = (AvatarView)finder.castView((View)finder.findRequiredView(source, R.id.cell_publish_img, "field \'cell_publish_img\'"), R.id.cell_publish_img, "field \'cell_publish_img\'");
        holder.cell_publish_text = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_publish_text, "field \'cell_publish_text\'"), R.id.cell_publish_text, "field \'cell_publish_text\'");
        holder.cell_publish_to_img = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.cell_publish_to_img, "field \'cell_publish_to_img\'"), R.id.cell_publish_to_img, "field \'cell_publish_to_img\'");
        holder.cell_group_text = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_group_text, "field \'cell_group_text\'"), R.id.cell_group_text, "field \'cell_group_text\'");
        holder.cell_group_num = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_group_num, "field \'cell_group_num\'"), R.id.cell_group_num, "field \'cell_group_num\'");
        holder.cell_publish_time = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_publish_time, "field \'cell_publish_time\'"), R.id.cell_publish_time, "field \'cell_publish_time\'");
        holder.cell_comment_count = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_comment_count, "field \'cell_comment_count\'"), R.id.cell_comment_count, "field \'cell_comment_count\'");
        holder.cell_praise_count = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_praise_count, "field \'cell_praise_count\'"), R.id.cell_praise_count, "field \'cell_praise_count\'");
        // The up and down images pair with the text views cell_up_tv and cell_down_tv, which are
        // bound further down.
        holder.cell_up_img = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.cell_up_img, "field \'cell_up_img\'"), R.id.cell_up_img, "field \'cell_up_img\'");
        holder.cell_down_img = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.cell_down_img, "field \'cell_down_img\'"), R.id.cell_down_img, "field \'cell_down_img\'");
        holder.cell_publisher = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_publisher, "field \'cell_publisher\'"), R.id.cell_publisher, "field \'cell_publisher\'");
        holder.cell_comment_frame = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_comment_frame, "field \'cell_comment_frame\'"), R.id.cell_comment_frame, "field \'cell_comment_frame\'");
        holder.cell_up_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_up_tv, "field \'cell_up_tv\'"), R.id.cell_up_tv, "field \'cell_up_tv\'");
        holder.cell_down_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.cell_down_tv, "field \'cell_down_tv\'"), R.id.cell_down_tv, "field \'cell_down_tv\'");
        // The delete and collect frames are the last two lookups, so they are the first to stay
        // null when any earlier lookup throws.
        holder.cell_delete_frame = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_delete_frame, "field \'cell_delete_frame\'"), R.id.cell_delete_frame, "field \'cell_delete_frame\'");
        holder.cell_collect_frame = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.cell_collect_frame, "field \'cell_collect_frame\'"), R.id.cell_collect_frame, "field \'cell_collect_frame\'");
    }

    /**
     * Nulls the same 31 fields that inject sets, in the same order, which drops the holder's
     * references to the row views. It changes no view, and any field read after it throws
     * NullPointerException until inject runs again.
     */
    @Override
    public void reset(T holder) {
        holder.rl_cell_item_layout = null;
        holder.cell_article_frame = null;
        holder.cell_group_frame = null;
        holder.cell_friends_frame = null;
        holder.lv_cell_groups = null;
        holder.cell_group_tip = null;
        holder.cell_friends_tip = null;
        holder.lv_cell_friends = null;
        holder.cell_left_frame = null;
        holder.cell_tip = null;
        holder.cell_title = null;
        holder.cell_content = null;
        holder.cell_content_img = null;
        holder.cell_self_frame = null;
        holder.cell_digest = null;
        holder.cell_publish_img = null;
        holder.cell_publish_text = null;
        holder.cell_publish_to_img = null;
        holder.cell_group_text = null;
        holder.cell_group_num = null;
        holder.cell_publish_time = null;
        holder.cell_comment_count = null;
        holder.cell_praise_count = null;
        holder.cell_up_img = null;
        holder.cell_down_img = null;
        holder.cell_publisher = null;
        holder.cell_comment_frame = null;
        holder.cell_up_tv = null;
        holder.cell_down_tv = null;
        holder.cell_delete_frame = null;
        holder.cell_collect_frame = null;
    }
}
