/*
 * Starts this app's own service for three kinds of publish work: an article draft, a link task or
 * a comment task. Each method packs its payload and the caller's MyResultReceiver into an intent
 * whose action string picks the job, so the receiving service must read the same action and extra
 * keys used here.
 */
package com.pririlor.huochai.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Draft;

public class ServerTaskUtils {

    /** 发文 */
    public static void publishArticle(Context context, Draft draft, int groupId,
            MyResultReceiver receiver) {
        
        Intent intent = new Intent("com.pririlor.huochai.ACTION_PUB_ARTICLE");
        Bundle bundle = new Bundle();
        // Draft goes in with putSerializable, so it must be Serializable; the link and comment
        // tasks below use putParcelable, so they must be Parcelable.
        bundle.putSerializable("BUNDLE_PUB_ARTICLE_TASK", draft);
        bundle.putInt("groupId", groupId);
        intent.putExtras(bundle);
        intent.putExtra("receiver", receiver);
        // Restricting the intent to this app's package means only a service of this app can match
        // the action.
        intent.setPackage(AppContext.getInstance().getPackageName());
        context.startService(intent);
    }
    
    /** 发链接 */
    public static void publishLink(Context context, LinkTask task, int groupId, 
            MyResultReceiver receiver) {
        
        Intent intent = new Intent("com.pririlor.huochai.ACTION_PUB_LINK");
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_PUB_LINK_TASK", task);
        bundle.putInt("groupId", groupId);
        intent.putExtras(bundle);
        intent.putExtra("receiver", receiver);
        intent.setPackage(AppContext.getInstance().getPackageName());
        context.startService(intent);
    }
    
    /** 发评论 */
    public static void publishComment(Context context, CommentTask task, 
            MyResultReceiver receiver) {
        
        Intent intent = new Intent("com.pririlor.huochai.ACTION_PUB_COMMENT");
        Bundle bundle = new Bundle();
        bundle.putParcelable("BUNDLE_PUB_COMMENT_TASK", task);
        intent.putExtras(bundle);
        intent.putExtra("receiver", receiver);
        intent.setPackage(AppContext.getInstance().getPackageName());
        context.startService(intent);
    }
}
