/*
 * Binds the views of a LinearCommentAdapter.ViewHolder for ButterKnife: inject looks up each view
 * by its resource id in the given source and assigns it to the matching holder field, and reset
 * clears those fields again. The Finder abstracts whether the source is a View, Activity or
 * Dialog, so the same code serves any of them.
 */
package com.pririlor.huochai.adapter;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

public class LinearCommentAdapter$ViewHolder$$ViewInjector<T extends LinearCommentAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    public LinearCommentAdapter$ViewHolder$$ViewInjector() {
        super();
    }

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView fails with the quoted field description when the id is absent from the
        // layout, and castView converts the result to the field's declared type, failing with the
        // same description on a mismatch.
        target.rlCommentSection = finder.castView(finder.findRequiredView(source, R.id.rl_comment_section, "field \'rlCommentSection\'"), R.id.rl_comment_section, "field \'rlCommentSection\'");
        target.avatar = finder.castView(finder.findRequiredView(source, R.id.iv_avatar, "field \'avatar\'"), R.id.iv_avatar, "field \'avatar\'");
        target.name = finder.castView(finder.findRequiredView(source, R.id.tv_name, "field \'name\'"), R.id.tv_name, "field \'name\'");
        target.time = finder.castView(finder.findRequiredView(source, R.id.tv_time, "field \'time\'"), R.id.tv_time, "field \'time\'");
        target.content = finder.castView(finder.findRequiredView(source, R.id.tv_content, "field \'content\'"), R.id.tv_content, "field \'content\'");
        target.relies = finder.castView(finder.findRequiredView(source, R.id.ly_relies, "field \'relies\'"), R.id.ly_relies, "field \'relies\'");
        // line_cell_comment is kept as a plain View, so it skips the cast.
        target.line_cell_comment = finder.findRequiredView(source, R.id.line_cell_comment, "field \'line_cell_comment\'");
        target.sdv_content = finder.castView(finder.findRequiredView(source, R.id.sdv_content, "field \'sdv_content\'"), R.id.sdv_content, "field \'sdv_content\'");
        target.ll_comment_praise = finder.castView(finder.findRequiredView(source, R.id.ll_comment_praise, "field \'ll_comment_praise\'"), R.id.ll_comment_praise, "field \'ll_comment_praise\'");
        target.iv_comment_praise = finder.castView(finder.findRequiredView(source, R.id.iv_comment_praise, "field \'iv_comment_praise\'"), R.id.iv_comment_praise, "field \'iv_comment_praise\'");
        target.tv_praise_comment = finder.castView(finder.findRequiredView(source, R.id.tv_praise_comment, "field \'tv_praise_comment\'"), R.id.tv_praise_comment, "field \'tv_praise_comment\'");
        target.tv_comment_praise_count = finder.castView(finder.findRequiredView(source, R.id.tv_comment_praise_count, "field \'tv_comment_praise_count\'"), R.id.tv_comment_praise_count, "field \'tv_comment_praise_count\'");
        target.ivUserKarmarKing = finder.castView(finder.findRequiredView(source, R.id.iv_user_karmar_king, "field \'ivUserKarmarKing\'"), R.id.iv_user_karmar_king, "field \'ivUserKarmarKing\'");
        // Every field bound here must exist in the row layout; adding a field to the holder needs
        // a matching line in both inject and reset.
        target.ivUserKing = finder.castView(finder.findRequiredView(source, R.id.iv_user_king, "field \'ivUserKing\'"), R.id.iv_user_king, "field \'ivUserKing\'");
    }

    @Override
    public void reset(T target) {
        // Nulling every field drops the holder's references to the inflated views; after reset any
        // field read before another inject sees null.
        target.rlCommentSection = null;
        target.avatar = null;
        target.name = null;
        target.time = null;
        target.content = null;
        target.relies = null;
        target.line_cell_comment = null;
        target.sdv_content = null;
        target.ll_comment_praise = null;
        target.iv_comment_praise = null;
        target.tv_praise_comment = null;
        target.tv_comment_praise_count = null;
        target.ivUserKarmarKing = null;
        target.ivUserKing = null;
    }
}
