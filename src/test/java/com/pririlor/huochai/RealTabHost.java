/*
 * Robolectric's default TabHost shadow keeps tabs in a list and adds no indicator views, so the
 * main screen (which sets a touch listener on each indicator) could not start. These empty
 * shadows replace it, letting Android's own TabHost and TabSpec code run.
 */
package com.pririlor.huochai;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

public class RealTabHost {

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
