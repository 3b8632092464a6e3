/*
 * Carries out the UI changes that WebviewDetailActivity queues, showing or dismissing its comment
 * reply dialog and showing or hiding its option bar, by reading the activity's fields directly.
 */
package com.pririlor.huochai.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.pririlor.huochai.fragment.CommentReplyFragment;

class WebviewDetailHandler extends Handler {

	final WebviewDetailActivity activity;

	WebviewDetailHandler(WebviewDetailActivity _activity){
		super();
		this.activity = _activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// show the comment reply dialog
			case 1281:
			{
				if(activity.replyFragment !=null){
					// The reply target is the intent's "id" extra, or 0 when that extra is absent.
					int id = activity.getIntent().getIntExtra("id", 0);
					activity.replyFragment.setReplyTargetId(id);
					activity.replyFragment.show(activity.getFragmentManager(), "CommentReply");		
				}
			}
				break;
			// hide the comment reply dialog
			case 1282:{
				if(activity.replyFragment !=null&&activity.replyFragment.isAdded()){
					activity.replyFragment.dismiss();
					// A new dialog takes its place for the next show message.
					activity.replyFragment = new CommentReplyFragment();
				}
			}
				break;
			case 2:
				if(activity.optionBar!=null) activity.optionBar.setVisibility(View.VISIBLE);
				break;

			case 3:
				if(activity.optionBar!=null) activity.optionBar.setVisibility(View.GONE);
				break;

			default:
				break;
		}
	}
	
};
