/*
 * Menu action that dismisses the menu and opens a share-map page in a common webview, addressed by
 * the fragment's shareMapId and postId.
 */
package com.pririlor.huochai.fragment;

import com.pririlor.huochai.bean.MenuItem;
import com.pririlor.huochai.util.UIHelper;

class WebviewDetailFragment$8 implements MenuItem.OnMenuClickListener {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$8(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick() {
    	fragment.menuPopup.dismiss();
		// The ids are concatenated unencoded, for example shareMapId 7 and postId 42 give a path
		// ending /p/share/map/7/?post_id=42.
		String url = "http://www.portal.example" + "/p/share/map/" + fragment.shareMapId + "/?post_id=" + fragment.postId;
		UIHelper.openCommonWebview(fragment.getActivity(), url);
    }
}
