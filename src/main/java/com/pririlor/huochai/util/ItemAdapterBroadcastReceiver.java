/*
 * Keeps a HomeAdapter's post items in step with post events delivered by InnerBroadcast. For each
 * event it finds the post whose id matches the intent's postId extra. A delete event removes that
 * post. Any other event applies the vote or comment change to the Article, then refreshes the
 * adapter unless that adapter sent the event.
 */
package com.pririlor.huochai.util;

import android.content.Context;
import android.content.Intent;

import com.pririlor.huochai.adapter.HomeAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Item;

public class ItemAdapterBroadcastReceiver implements InnerBroadcast.Receiver {

    protected HomeAdapter adapter = null;
    protected Context context = null;

    /**
     * These same strings are compared in onReceive and applyAction, so a new action needs a branch
     * there too.
     */
    private String[] actions = new String[]{
        "inner.post_upvote", //帖子点赞
        "inner.post_downvote", //帖子反对
        "inner.post_comment", //增加评论
        "inner.post_comment_delete", //删除评论
        "inner.post_delete", //删除帖子
    };

    public void setAdapter(HomeAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    public String[] getActions() {
        return actions;
    }

    @Override
    public void onReceive(String action, Intent intent) {
        if(adapter==null) {
            return;
        }
        // A missing postId reads as 0 and is ignored by the check below.
        int postId = intent.getIntExtra("postId", 0);
        if(postId>0) {
            Article article = null;
            Item item=null;
            // Only items of type "post" carry an Article. The first one with a matching id stops
            // the scan, leaving item on that entry.
            for (Object o : adapter.getDataListOrCreate()) {
                item=(Item)o;
                if (item.getItem_type().equals("post")) {
                    Article rtp=item.getPost();
                    if (rtp.getId()==postId) {
                        article = rtp;
                        break;
                    }
                }
            }
            if(article!=null) {
                if("inner.post_delete".equals(action)) {
                    adapter.removeData(article);
                    adapter.removeData(item);
                }else {
                    if (applyAction(action, postId, article)) {
                        // If senderHashCode equals this adapter's hashCode, notifyDataSetChanged
                        // is skipped. A missing extra reads as 0.
                        int senderHashCode = intent.getIntExtra("senderHashCode", 0);
                        if (adapter.hashCode() != senderHashCode) {
                            //通知变化
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }

    }

    protected boolean applyAction(String action, int postId, Article article) {
        // Reports whether the article changed. Votes return whatever doVote returns, and comment
        // count changes always count as a change.
        boolean ret = false;
        if("inner.post_upvote".equals(action)) {
            ret = article.doVote(true);
        }else if ("inner.post_downvote".equals(action)) {
            ret = article.doVote(false);
        }else if("inner.post_comment".equals(action)) {
            article.addCommentsNum();
            ret = true;
        }else if("inner.post_comment_delete".equals(action)) {
            article.delCommentsNum();
            ret = true;
        }
        return ret;
    }
}
