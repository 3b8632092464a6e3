/*
 * Base of the chat message holders: a RecyclerView holder that is inflated from a layout and
 * fills itself from one message in bindData.
 */
package com.pririlor.huochai.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMMessage;

public abstract class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(Context context, ViewGroup root, int layoutRes) {
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
    }

    public abstract void bindData(AVIMMessage message);
}
