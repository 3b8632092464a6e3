/*
 * Confirming the clear-cache dialog wipes the app cache through AppContext.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.pririlor.huochai.AppContext;

class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
    final SettingFragment fragment;

    ClearCacheConfirmListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppContext.getInstance().clearCache();
        // The label is set directly to "0KB" instead of being recounted by refreshCacheSize.
        this.fragment.mCacheSize.setText("0KB");
    }
}
