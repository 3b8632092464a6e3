/*
 * Edit menu action that dismisses the menu first. It opens the draft editor when the article has a
 * draft and the logged-in user created it; otherwise it opens the article editor seeded with title
 * and digest.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.ArticleDetail;
import com.pririlor.huochai.bean.MenuItem;
import com.pririlor.huochai.util.UIHelper;

class WebviewDetailFragment$6 implements MenuItem.OnMenuClickListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$6(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
    	fragment.menuPopup.dismiss();
    	// A draft_id of 0 or less means no draft; a positive draft on someone else's article also
    	// takes the else branch.
    	if (fragment.article.getDraft_id()>0 && fragment.article.getArticle_creator_id()==AppContext.getInstance().getUserId()) {
			// Both branches cast fragment.detail to ArticleDetail, so any other type throws
			// ClassCastException here.
			UIHelper.openEditDraft(fragment.getActivity(), fragment.article.getDraft_id(), fragment.article.getId(), fragment.article.getGroup_id(), ((ArticleDetail)fragment.detail).getShow_in_frame());
        } else {
			UIHelper.openArticleEdit(fragment.getActivity(), fragment.article.getTitle(), fragment.article.getDigest(), ((ArticleDetail)fragment.detail).getShow_in_frame());
        }
    }
}
