/*
 * One block of a text-with-images draft: a paragraph (HTML content with its style: font level,
 * bold, block quote) or an uploaded image (image_id, the Qiniu key).
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class DraftTextNode implements Serializable {

    private String content;
    private int font_level;
    private boolean bold;
    private boolean block_quote;
    private String image_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFont_level() {
        return font_level;
    }

    public void setFont_level(int font_level) {
        this.font_level = font_level;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public boolean isBlock_quote() {
        return block_quote;
    }

    public void setBlock_quote(boolean block_quote) {
        this.block_quote = block_quote;
    }

    public String getImage_id() {
        return image_id;
    }

    public void setImage_id(String image_id) {
        this.image_id = image_id;
    }
}
