/*
 * Long-press handler for one comment row: it sends logged-out users to the login screen and
 * otherwise opens a selection dialog offering copy, plus delete when the current user created the
 * comment. The chosen index is handled by LinearCommentAdapter$6$1.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.UIHelper;

class LinearCommentAdapter$6 implements View.OnLongClickListener {
    final LinearCommentAdapter adapter;
    final Comment comment;

    LinearCommentAdapter$6(LinearCommentAdapter adapter, Comment comment) {
        super();
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public boolean onLongClick(View view) {
        // Without a login neither action is offered.
        if(!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin(view.getContext());
        } else {
            // Only the author of the comment gets the delete option
            int itemCount = this.comment.getCreator_id() == AppContext.getInstance().getUserId()?2:1;
            String[] items = new String[itemCount];
            items[0] = this.adapter.activity.getResources().getString(R.string.copy);
            if(itemCount == 2) {
                items[1] = this.adapter.activity.getResources().getString(R.string.delete);
            }

            // The order of the dialog's items must match the indices LinearCommentAdapter$6$1
            // checks: 0 copy, 1 delete.
            DialogHelp.getSelectDialog(this.adapter.activity, items, new LinearCommentAdapter$6$1(this)).show();
        }

        // The long press is consumed, so it does not also fire the row's tap.
        return true;
    }
}
