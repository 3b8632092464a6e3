/*
 * Confirming the clear-cache dialog wipes the app cache through UIHelper.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.pririlor.huochai.util.UIHelper;

class SettingFragment$4 implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    SettingFragment$4(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UIHelper.clearAppCache(this.fragment.getActivity());
        // The label is set directly to "0KB" instead of being recounted by refreshCacheSize.
        this.fragment.mCacheSize.setText("0KB");
    }
}
