/*
 * Share sheet for a post, group, topic or invite link: setShareInfo gives the title, text, link,
 * image and the kind (1 = article) and id of the shared object; each channel button (WeChat,
 * WeChat moments, Weibo, QQ, Qzone) posts the share through the Umeng social service and reports
 * to the listener set with setSnsPostListener. shareTo takes the same channel names the article
 * page's share bar uses, "othergroup" forwarding an article into another group.
 */
package com.pririlor.huochai.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;
import com.pririlor.huochai.R;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private final Context context;
    private final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

    private String title;
    private String content;
    private String url;
    private String imageUrl;
    /**
     * Kind of the shared object (1 = article) and its id; an article can also be forwarded.
     */
    private int type;
    private int id;
    private SocializeListeners.SnsPostListener snsPostListener;

    public ShareDialog(Context context) {
        super(context);
        this.context = context;
        setContentView(R.layout.dialog_share);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_wechat_circle).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_qqzone).setOnClickListener(this);
    }

    public void setShareInfo(String title, String content, String url, String imageUrl, int type, int id) {
        this.title = title;
        this.content = content;
        this.url = url;
        this.imageUrl = imageUrl;
        this.type = type;
        this.id = id;
    }

    public void setSnsPostListener(SocializeListeners.SnsPostListener listener) {
        this.snsPostListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_wechat:
                shareTo("wechat");
                break;
            case R.id.share_wechat_circle:
                shareTo("wechat_circle");
                break;
            case R.id.share_weibo:
                shareTo("weibo");
                break;
            case R.id.share_qq:
                shareTo("qq");
                break;
            case R.id.share_qqzone:
                shareTo("qqzone");
                break;
            default:
                break;
        }
    }

    public void shareTo(String channel) {
        dismiss();
        SHARE_MEDIA media;
        if ("wechat".equals(channel)) {
            media = SHARE_MEDIA.WEIXIN;
        } else if ("wechat_circle".equals(channel)) {
            media = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if ("weibo".equals(channel)) {
            media = SHARE_MEDIA.SINA;
        } else if ("qq".equals(channel)) {
            media = SHARE_MEDIA.QQ;
        } else if ("qqzone".equals(channel)) {
            media = SHARE_MEDIA.QZONE;
        } else {
            if ("othergroup".equals(channel) && type == 1) {
                UIHelper.openForwardArticle(context, id, 0);
            }
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(title)) {
            text.append(title);
        }
        if (!StringUtils.isEmpty(content)) {
            text.append(" ").append(content);
        }
        if (!StringUtils.isEmpty(url)) {
            text.append(" ").append(url);
        }
        shareService.setShareContent(text.toString().trim());
        if (!StringUtils.isEmpty(imageUrl)) {
            shareService.setShareMedia(new UMImage(context, imageUrl));
        }
        shareService.postShare(context, media, snsPostListener);
    }
}
