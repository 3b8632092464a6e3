/*
 * Handles a tap on one emoji grid cell. The tapped Emojicon is read from the grid's own adapter at
 * the clicked position. It is passed to the pager adapter's emoji listener, if one is set, and
 * then inserted into the input field found inside the adapter's view.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.pririlor.huochai.R;
import com.pririlor.huochai.emoji.Emojicon;
import com.pririlor.huochai.emoji.InputHelper;

 class CommentReplyFragment$CommentEmojiPagerAdapter$1 implements AdapterView.OnItemClickListener {
     final CommentReplyFragment.CommentEmojiPagerAdapter adapter;

    CommentReplyFragment$CommentEmojiPagerAdapter$1(CommentReplyFragment.CommentEmojiPagerAdapter adapter) {
     this.adapter = adapter;
 }

     /**
      * Callback method to be invoked when an item in this AdapterView has
      * been clicked.
      * <p/>
      * Implementers can call getItemAtPosition(position) if they need
      * to access the data associated with the selected item.
      *
      * @param parent   The AdapterView where the click happened.
      * @param view     The view within the AdapterView that was clicked (this
      *                 will be a view provided by the adapter)
      * @param position The position of the view in the adapter.
      * @param id       The row id of the item that was clicked.
      */
     @Override
     public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // The field is looked up on every click rather than cached. If the id is absent from
         // adapter.view, the result is null and that null reaches InputHelper.input.
         EditText mEditTextCommentReply = (EditText) adapter.view.findViewById(R.id.emoji_titile_input);
         // The listener is optional; the emoji is inserted into the field whether or not a
         // listener is set.
         if (adapter.emojiClickListener != null) {
             adapter.emojiClickListener.onEmojiClick((Emojicon) parent.getAdapter().getItem(position));
         }
         InputHelper.input(mEditTextCommentReply,(Emojicon) parent.getAdapter().getItem(position));
     }
 }
