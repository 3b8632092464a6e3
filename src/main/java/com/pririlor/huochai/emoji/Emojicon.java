/*
 * One emoji of the emoji keyboard: value is its text code as stored and sent ("[微笑]"), emoji the
 * Unicode character drawn in its place, type the emoji set it belongs to (0 = the default set).
 */
package com.pririlor.huochai.emoji;

public class Emojicon {

    private final int type;
    private final String value;
    private final String emoji;

    public Emojicon(int type, String value, String emoji) {
        this.type = type;
        this.value = value;
        this.emoji = emoji;
    }

    public int getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getEmoji() {
        return emoji;
    }
}
