/*
 * The hooks the app's base activity runs at the end of onCreate: initData, then initListeners.
 */
package com.pririlor.huochai.interf;

public interface BaseViewInterface {
    void initData();

    void initListeners();
}
