/*
 * Day / night theme: every method gives the colour or background resource of one kind of view
 * for the current mode (AppContext.isNightMode), and the body start of the read-mode article page.
 * Colours are the day_* / night_* ones of res/values/colors.xml; clickable rows use the
 * day/night click selectors (res/drawable/*_click_bg.xml).
 */
package com.pririlor.huochai.util;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;

public class ThemeSwitchUtils {

    private static int pick(int day, int night) {
        return AppContext.isNightMode() ? night : day;
    }

    public static void setNightMode(boolean on) {
        AppContext.setNightMode(on);
    }

    /** Opens the body of the read-mode page in the mode's colours; the caller closes div and body. */
    public static String getArticleHtmlHeader() {
        return AppContext.isNightMode()
                ? "<body style=\"background-color:#252525;color:#b0b0b0\"><div class=\"main\">"
                : "<body style=\"background-color:#ffffff;color:#333333\"><div class=\"main\">";
    }

    public static String getArticleHtmlHeaderWithMargin() {
        return getArticleHtmlHeader().replace("<div class=\"main\">", "<div class=\"main\" style=\"margin:10px 4px\">");
    }

    // ---- backgrounds ----

    public static int getClickBgRes() {
        return pick(R.drawable.day_click_bg, R.drawable.night_click_bg);
    }

    public static int getGrayClickBgRes() {
        return pick(R.drawable.day_gray_click_bg, R.drawable.night_gray_click_bg);
    }

    public static int getBgColorRes() {
        return pick(R.color.white, R.color.night_primary);
    }

    public static int getWindowBgColorRes() {
        return pick(R.color.day_window_bg, R.color.night_window_bg);
    }

    public static int getLineColorRes() {
        return pick(R.color.day_line, R.color.night_line);
    }

    // ---- text colours ----

    public static int getHeaderColorRes() {
        return pick(R.color.day_text, R.color.night_text);
    }

    public static int getContentColorRes() {
        return pick(R.color.day_sub_text, R.color.night_sub_text);
    }

    /** Text drawn over a picture (banner and group cover titles). */
    public static int getTitleOnBgColorRes() {
        return pick(R.color.white_text, R.color.night_text);
    }
}
