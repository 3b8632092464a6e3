/*
 * The emoji table: every text code the app turns into an emoji, in keyboard order. Set 0 is the
 * only set; its codes are the "[名称]" texts that comments and messages carry.
 */
package com.pririlor.huochai.emoji;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayRules {

    private static final String[][] TABLE = {
            {"[微笑]", "😊"}, {"[大笑]", "😄"}, {"[偷笑]", "😏"}, {"[呲牙]", "😁"}, {"[可爱]", "😋"},
            {"[害羞]", "😳"}, {"[色]", "😍"}, {"[亲亲]", "😘"}, {"[调皮]", "😜"}, {"[得意]", "😎"},
            {"[流泪]", "😢"}, {"[大哭]", "😭"}, {"[难过]", "😞"}, {"[委屈]", "😣"}, {"[发怒]", "😠"},
            {"[抓狂]", "😫"}, {"[惊讶]", "😲"}, {"[惊恐]", "😱"}, {"[尴尬]", "😅"}, {"[汗]", "😓"},
            {"[疑问]", "🤔"}, {"[晕]", "😵"}, {"[睡]", "😴"}, {"[闭嘴]", "🤐"}, {"[无语]", "😑"},
            {"[白眼]", "🙄"}, {"[生病]", "😷"}, {"[鬼脸]", "😝"}, {"[笑哭]", "😂"}, {"[天使]", "😇"},
            {"[赞]", "👍"}, {"[踩]", "👎"}, {"[握手]", "🤝"}, {"[鼓掌]", "👏"}, {"[OK]", "👌"},
            {"[胜利]", "✌"}, {"[抱拳]", "🙏"}, {"[强壮]", "💪"}, {"[爱心]", "❤"}, {"[心碎]", "💔"},
            {"[玫瑰]", "🌹"}, {"[凋谢]", "🥀"}, {"[太阳]", "☀"}, {"[月亮]", "🌙"}, {"[火]", "🔥"},
            {"[礼物]", "🎁"}, {"[蛋糕]", "🎂"}, {"[咖啡]", "☕"}, {"[啤酒]", "🍺"}, {"[炸弹]", "💣"},
    };

    private static final List<Emojicon> ALL = new ArrayList<Emojicon>();
    private static final Map<String, Emojicon> BY_VALUE = new HashMap<String, Emojicon>();

    static {
        for (String[] e : TABLE) {
            Emojicon emojicon = new Emojicon(0, e[0], e[1]);
            ALL.add(emojicon);
            BY_VALUE.put(e[0], emojicon);
        }
    }

    /** The emojis of a set in keyboard order (a new list; an unknown set gives an empty one). */
    public static List<Emojicon> getAllByType(int type) {
        return type == 0 ? new ArrayList<Emojicon>(ALL) : new ArrayList<Emojicon>();
    }

    /** The emoji of a text code, or null when the code is not in the table. */
    static Emojicon get(String value) {
        return BY_VALUE.get(value);
    }
}
