/*
 * The two steps every base fragment runs: initViews on the created view, then loadData.
 */
package com.pririlor.huochai.interf;

import android.view.View;

public interface BaseFragmentInterface {

    void initViews(View view);

    void loadData();
}
