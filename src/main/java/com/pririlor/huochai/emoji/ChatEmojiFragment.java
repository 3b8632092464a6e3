/*
 * Input bar of the chat screen: the emoji input bar of the comment page, with text and emojis
 * only, so its picture, @ and group buttons are hidden. The text goes to the activity's send
 * listener like the comment bar's.
 */
package com.pririlor.huochai.emoji;

import android.os.Bundle;
import android.view.View;

import com.pririlor.huochai.R;

public class ChatEmojiFragment extends KJEmojiFragment {

    private static final int[] HIDDEN_BUTTONS = {R.id.emoji_add_pic_menu, R.id.emoji_at_menu, R.id.emoji_group_menu};

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (int id : HIDDEN_BUTTONS) {
            View button = view.findViewById(id);
            if (button != null) {
                button.setVisibility(View.GONE);
            }
        }
    }
}
