/*
 * Runnable that smoothly scrolls the detail scroll view down toward the comment title bar.
 */
package com.pririlor.huochai.fragment;

class WebviewDetailFragment$25 implements Runnable {
    final WebviewDetailFragment fragment;

    WebviewDetailFragment$25(WebviewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        int[] location = new int[2];
        fragment.rl_detail_comment_title.getLocationOnScreen(location);
        // Screen Y of the title minus its own height, for example a title at y 900 and 60 tall
        // scrolls by 840; negative results are clamped to 0, so this never scrolls upward.
        int offset = location[1] - fragment.rl_detail_comment_title.getMeasuredHeight();
        if (offset < 0) {
            offset = 0;
        }

        fragment.sv_web_detail_content.smoothScrollBy(0, offset);
    }
}
