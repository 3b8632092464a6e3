/*
 * A text-with-images post being written: title and a list of DraftTextNodes, kept in the local
 * DraftDatabase (local_id; the nodes are stored as this object's JSON) and published as HTML.
 * id is the server's draft id, post_id the post it edits (0 for a new one); times are in seconds.
 */
package com.pririlor.huochai.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pririlor.huochai.util.URLsUtils;

import java.util.ArrayList;

public class Draft extends Entity {

    private long local_id;
    private String title = "";
    private double create_time;
    private double update_time;
    private int creator_id;
    private String first_image_id;
    private int post_id;
    private int original;
    private ArrayList<DraftTextNode> nodes = new ArrayList<DraftTextNode>();

    public long getLocal_id() {
        return local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getCreate_time() {
        return create_time;
    }

    public void setCreate_time(double create_time) {
        this.create_time = create_time;
    }

    public double getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(double update_time) {
        this.update_time = update_time;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(int creator_id) {
        this.creator_id = creator_id;
    }

    public String getFirst_image_id() {
        return first_image_id;
    }

    public void setFirst_image_id(String first_image_id) {
        this.first_image_id = first_image_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public void setPost_id(int post_id) {
        this.post_id = post_id;
    }

    public int getOriginal() {
        return original;
    }

    public void setOriginal(int original) {
        this.original = original;
    }

    public ArrayList<DraftTextNode> getNodes() {
        return nodes;
    }

    public void setNodes(ArrayList<DraftTextNode> nodes) {
        this.nodes = nodes;
    }

    /** The Qiniu keys of the image nodes, in order. */
    public ArrayList<String> getAllImageIds() {
        ArrayList<String> ids = new ArrayList<String>();
        for (DraftTextNode node : nodes) {
            if (!TextUtils.isEmpty(node.getImage_id())) {
                ids.add(node.getImage_id());
            }
        }
        return ids;
    }

    /** The post body: each paragraph in its style, each image as an img tag. */
    public String toHtml() {
        StringBuilder sb = new StringBuilder();
        for (DraftTextNode node : nodes) {
            if (!TextUtils.isEmpty(node.getImage_id())) {
                sb.append("<p><img src=\"").append(URLsUtils.getQiniuUrl(node.getImage_id(), true)).append("\"/></p>");
                continue;
            }
            String text = node.getContent() == null ? "" : node.getContent();
            if (node.isBold()) {
                text = "<strong>" + text + "</strong>";
            }
            text = node.getFont_level() == 1 ? "<h3>" + text + "</h3>" : "<p>" + text + "</p>";
            if (node.isBlock_quote()) {
                text = "<blockquote>" + text + "</blockquote>";
            }
            sb.append(text);
        }
        return sb.toString();
    }

    public String toJson() {
        return new Gson().toJson(this);
    }

    /** Fills this draft from JSON written by toJson. */
    public void fromJson(String json) {
        Draft d = new Gson().fromJson(json, Draft.class);
        if (d == null) {
            return;
        }
        id = d.id;
        local_id = d.local_id;
        title = d.title;
        create_time = d.create_time;
        update_time = d.update_time;
        creator_id = d.creator_id;
        first_image_id = d.first_image_id;
        post_id = d.post_id;
        original = d.original;
        nodes = d.nodes == null ? new ArrayList<DraftTextNode>() : d.nodes;
    }
}
