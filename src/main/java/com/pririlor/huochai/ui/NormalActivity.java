/*
 * A SimpleBackActivity with the action bar off that, after each page is shown, copies that page's
 * title onto the fragment when it is an ActionBarFragment.
 */
package com.pririlor.huochai.ui;

import android.content.Intent;

import com.pririlor.huochai.base.ActionBarFragment;
import com.pririlor.huochai.bean.SimpleBackPage;

public class NormalActivity extends SimpleBackActivity {

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    protected void showPage(int page, Intent args) {
        super.showPage(page, args);
        SimpleBackPage curPage = SimpleBackPage.getPageByValue(page);
        // The title comes from the SimpleBackPage whose value matches page; other fragment types
        // keep their own title.
        if (fragmentRef.get() instanceof ActionBarFragment) {
            ((ActionBarFragment) fragmentRef.get()).setTitle(getString(curPage.getTitle()));
		}
	}

}
