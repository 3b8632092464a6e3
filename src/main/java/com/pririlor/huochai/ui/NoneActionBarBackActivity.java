/*
 * A SimpleBackActivity variant with the action bar turned off and not transparent.
 */
package com.pririlor.huochai.ui;

public class NoneActionBarBackActivity extends SimpleBackActivity {
    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    protected boolean isTransparentActionBar() {
        return false;
    }
}
