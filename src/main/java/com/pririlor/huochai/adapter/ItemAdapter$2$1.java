/*
 * Handles the server reply to an uncollect request started by ItemAdapter$2. The body bytes are
 * turned into a string and parsed by Gson as a Result, then either a success toast or the server's
 * error message is shown.
 */
package com.pririlor.huochai.adapter;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;

import cz.msebera.android.httpclient.Header;

class ItemAdapter$2$1 extends AsyncHttpResponseHandler {

    final ItemAdapter$2 parent;
    ItemAdapter$2$1(ItemAdapter$2 parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
        try {
            String rt = StringUtils.bytesToString(arg2);
            Result result = new Gson().fromJson(
                    rt, Result.class);
            if (result.OK()) {
                AppContext.showToast("取消收藏成功");
            } else {
                AppContext.showToast(result.getError_msg());
            }
        } catch (Exception e) {
            // Any exception while decoding or parsing, including one from a null Result, ends here
            // and goes to onFailure, so the user still sees the retry toast.
            onFailure(arg0, arg1, arg2, e);
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
        AppContext.showToast("取消收藏失败，请稍后重试");
    }
}
