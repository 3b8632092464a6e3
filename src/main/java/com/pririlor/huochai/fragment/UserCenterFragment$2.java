/*
 * Keeps AppContext's SaveTransMode in step with the save-trans toggle, passing true when the
 * toggle switches on and false when it switches off.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

class UserCenterFragment$2 implements ToggleButton.OnToggleChanged {
    final UserCenterFragment fragment;

    UserCenterFragment$2(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggleChanged(boolean isOn) {
        if(isOn) {
            AppContext.setSaveTransMode(true);
        } else {
            AppContext.setSaveTransMode(false);
        }

    }
}
