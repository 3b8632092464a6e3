/*
 * String helpers used across the app: empty checks, number parsing, reading response bodies and
 * streams as UTF-8 text, time stamps in the "yyyy-MM-dd HH:mm:ss" form the server and the
 * refresh-time preferences use, and the short time texts shown in lists (刚刚 / N分钟前 ...).
 */
package com.pririlor.huochai.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Pattern URL_PATTERN = Pattern.compile("https?://[\\w\\-.~:/?#\\[\\]@!$&'()*+,;=%]+");
    private static final Pattern SPECIAL_CHARS = Pattern.compile("[#@\\s]");

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** True when name holds '#', '@' or white space (not allowed in group names). */
    public static boolean containsSpecialChars(String s) {
        return s != null && SPECIAL_CHARS.matcher(s).find();
    }

    public static int toInt(String s) {
        return toIntOrDefault(s, 0);
    }

    public static int toInt(Object o) {
        return o == null ? 0 : toIntOrDefault(o.toString(), 0);
    }

    public static int toIntOrDefault(String s, int defValue) {
        if (isBlank(s)) {
            return defValue;
        }
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static String bytesToString(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, UTF8);
    }

    /** Reads the whole stream as UTF-8 text and closes it; a read error gives what was read so far. */
    public static String streamToString(InputStream is) {
        if (is == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
        return bytesToString(out.toByteArray());
    }

    public static String join(List<String> list, String separator) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (i > 0) {
                    sb.append(separator);
                }
                sb.append(list.get(i));
            }
        }
        return sb.toString();
    }

    /** The first http(s) link in text, or the text itself when it holds none. */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher m = URL_PATTERN.matcher(text);
        return m.find() ? m.group() : text;
    }

    /** The part of s from start up to end (both cut to the length of s). */
    public static String cutString(int start, int end, String s) {
        if (s == null) {
            return "";
        }
        int e = Math.min(end, s.length());
        int b = Math.min(Math.max(start, 0), e);
        return s.substring(b, e);
    }

    public static String getToppedTitle(String title) {
        return "[置顶] " + title;
    }

    public static String getOriginalTitle(String title) {
        return "[原创] " + title;
    }

    public static String getString(Map<String, Object> map, String key, String defValue) {
        Object v = map == null ? null : map.get(key);
        return v == null ? defValue : v.toString();
    }

    public static int getInt(Map<String, Object> map, String key, int defValue) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        return v == null ? defValue : toIntOrDefault(v.toString(), defValue);
    }

    public static long getLong(Map<String, Object> map, String key, long defValue) {
        Object v = map == null ? null : map.get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? defValue : Long.parseLong(v.toString().trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /** Copies a JSON object into maps and lists (nested objects and arrays too). */
    public static Map<String, Object> toMap(JSONObject json) {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJavaValue(json.opt(key)));
        }
        return map;
    }

    private static Object toJavaValue(Object v) {
        if (v instanceof JSONObject) {
            return toMap((JSONObject) v);
        }
        if (v instanceof JSONArray) {
            JSONArray array = (JSONArray) v;
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJavaValue(array.opt(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }

    // ---- time ----

    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or just "yyyy-MM-dd"); null when it is neither. */
    private static Date toDate(String s) {
        if (isBlank(s)) {
            return null;
        }
        try {
            return format(TIME_FORMAT).parse(s.trim());
        } catch (ParseException e) {
            try {
                return format("yyyy-MM-dd").parse(s.trim());
            } catch (ParseException e2) {
                return null;
            }
        }
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeStr() {
        return format(TIME_FORMAT).format(new Date());
    }

    /** Seconds from the time in milliseconds from to the time to. */
    public static long secondsBetween(long from, long to) {
        return (to - from) / 1000;
    }

    /** Seconds between two "yyyy-MM-dd HH:mm:ss" times; 0 when one does not parse. */
    public static long getSecondsBetween(String from, String to) {
        Date d1 = toDate(from);
        Date d2 = toDate(to);
        return d1 == null || d2 == null ? 0 : secondsBetween(d1.getTime(), d2.getTime());
    }

    /** 刚刚, N分钟前, N小时前, 昨天, 前天, N天前, then the date. */
    public static String friendlyTime(String time) {
        Date date = toDate(time);
        if (date == null) {
            return time == null ? "" : time;
        }
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        if (seconds < 60) {
            return "刚刚";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        }
        int days = daysBefore(date);
        if (days == 0) {
            return seconds / 3600 + "小时前";
        }
        if (days == 1) {
            return "昨天";
        }
        if (days == 2) {
            return "前天";
        }
        if (days <= 10) {
            return days + "天前";
        }
        return format("yyyy-MM-dd").format(date);
    }

    /** Today "HH:mm", this year "MM-dd HH:mm", else "yyyy-MM-dd". */
    public static String formatTime(long millis) {
        Date date = new Date(millis);
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (daysBefore(date) == 0) {
            return format("HH:mm").format(date);
        }
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return format("MM-dd HH:mm").format(date);
        }
        return format("yyyy-MM-dd").format(date);
    }

    public static String formatTime(String time) {
        Date date = toDate(time);
        return date == null ? (time == null ? "" : time) : formatTime(date.getTime());
    }

    /** The date part "yyyy-MM-dd" of a server time. */
    public static String formatDate(String time) {
        Date date = toDate(time);
        return date == null ? (time == null ? "" : time) : format("yyyy-MM-dd").format(date);
    }

    /** Whole calendar days from date to today (0 = today). */
    private static int daysBefore(Date date) {
        return (int) Math.round((midnight(new Date()) - midnight(date)) / 86400000.0);
    }

    private static long midnight(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }
}
