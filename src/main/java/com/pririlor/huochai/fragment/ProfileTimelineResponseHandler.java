/*
 * Appends one page of the user's timeline to the user center screen. Gson parses the body into an
 * ItemList. Its start id and next page URL are saved on the fragment for the next request, its
 * items are added to dynamicItems and the footer is refreshed. Network failures and parse errors
 * are only printed.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.ItemList;
import com.pririlor.huochai.util.StringUtils;

import cz.msebera.android.httpclient.Header;

class ProfileTimelineResponseHandler extends AsyncHttpResponseHandler
{
    final NewUserCenterFragment.PreviewHandler previewHandler;
    final NewUserCenterFragment fragment;

    ProfileTimelineResponseHandler(NewUserCenterFragment.PreviewHandler paramPreviewHandler, NewUserCenterFragment paramNewUserCenterFragment)
    {
        this.previewHandler = paramPreviewHandler;
        this.fragment = paramNewUserCenterFragment;
    }

    @Override
    public void onFailure(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte, Throwable paramThrowable)
    {
        paramThrowable.printStackTrace();
    }

    @Override
    public void onSuccess(int paramInt, Header[] paramArrayOfHeader, byte[] paramArrayOfByte)
    {
        try
        {
            String json = StringUtils.bytesToString(paramArrayOfByte);
            ItemList list = new Gson().fromJson(json, ItemList.class);
            if (list != null)
            {
                // The paging fields are updated even when items is null, so the fragment's cursor
                // still moves to what the server returned.
                this.fragment.dynamicPage = list.getStart_id();
                this.fragment.nextPageToken = list.getNext_page_url();
                if (list.getItems() != null)
                {
                    this.fragment.dynamicItems.addAll(list.getItems());
                    this.fragment.notifyFooterChanged();
                }
                else
                {
                    // A null item list shows a toast instead, and dynamicItems stays unchanged.
                    AppContext.showToast("暂无动态数据");
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
