/*
 * Reacts to every toggle change, whatever isOn says, by calling toggleNightMode on AppContext and
 * then asking the fragment to reapply its theme colors.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

class UserCenterFragment$1 implements ToggleButton.OnToggleChanged {
    final UserCenterFragment fragment;

    UserCenterFragment$1(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onToggleChanged(boolean isOn) {
        AppContext.getInstance().toggleNightMode();
        this.fragment.applyThemeColors();
    }
}
