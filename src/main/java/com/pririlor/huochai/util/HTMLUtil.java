/*
 * HTML text helpers: plain text of an HTML fragment (for copying a comment) and absolute links
 * in a fragment shown outside the site.
 */
package com.pririlor.huochai.util;

import android.text.Html;

import java.util.regex.Pattern;

public class HTMLUtil {

    private static final Pattern LINE_BREAK = Pattern.compile("(?i)<br\\s*/?>|</p>|</div>|</li>");
    private static final Pattern TAG = Pattern.compile("<[^>]*>");
    private static final Pattern RELATIVE_LINK = Pattern.compile("(?i)(href|src)=([\"'])/(?!/)");

    /** The text of html as Android renders it (entities decoded, paragraphs as line breaks). */
    public static String htmlToText(String html) {
        return html == null ? "" : Html.fromHtml(html).toString().trim();
    }

    /** html without its tags; line-breaking tags become new lines and common entities are decoded. */
    public static String stripTags(String html) {
        if (html == null) {
            return "";
        }
        String text = TAG.matcher(LINE_BREAK.matcher(html).replaceAll("\n")).replaceAll("");
        return text.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">")
                .replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&").trim();
    }

    /** Makes the site-relative links and images of html ("/p/1/") absolute under baseUrl. */
    public static String formatHtml(String html, String baseUrl) {
        if (html == null) {
            return "";
        }
        String base = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        return RELATIVE_LINK.matcher(html).replaceAll("$1=$2" + base.replace("$", "\\$") + "/");
    }
}
