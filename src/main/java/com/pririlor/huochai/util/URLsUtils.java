/*
 * Turns app links into a kind code plus a numeric id or the whole link, and builds media-host
 * image URLs with size or format suffixes. parseURL first passes the input through formatURL so
 * relative paths become absolute links on URL_HOST. It then tests the path against the page
 * prefixes in a fixed order and stores the result in a new instance's objId, objType and objKey.
 * The getQiniu methods append a trimmed key to the media base (the server's media/ under the
 * huochai.api.url setting) and pick a suffix, and isQiniuUrl tests for that same prefix.
 */
package com.pririlor.huochai.util;

import java.io.Serializable;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Pattern;

import com.pririlor.huochai.api.ApiHttpClient;

/**
 * url地址解析工具
 */
public class URLsUtils implements Serializable {

	public static final String URL_HOST = "www.app.example";
	public static final String URL_WWW_HOST = "www.www.app.example";
	/** The app's own site, which the code also names under these other hosts. */
	public static final String URL_HOSTS = "www\\.(app|community|sitehost|groupsite|site|portal|sharesite|sharehub|matchsite|forum)\\.example";

	private static final String URL_HORIZON = "-";
	private static final String URL_SPLITTER = "/";
	private static final String URL_UNDERLINE = "_";

	private static final String URL_TYPE_DETAIL = "/p/d/";
	private static final String URL_TYPE_USER = "/u/";
	private static final String URL_TYPE_GROUP = "/g/";
	
	private static String getQiniuHead() {
		return ApiHttpClient.getAbsoluteApiUrl("media/");
	}
	/**
	 * Suffixes appended to media URLs; the gif variants are used when "gif" appears in the built
	 * URL.
	 */
	private static final String URL_QINIU_TAIL = "-w300h200c";
	private static final String URL_QINIU_TAIL_SQUARE = "-w150h150c";
	private static final String URL_QINIU_TAIL_SQUARE_COMMENT = "-w240h240c";
	private static final String URL_QINIU_TAIL_SQUARE_CHAT = "-w80h80ctojpg";
	private static final String URL_QINIU_GIF_TAIL = "-g300";
	private static final String URL_QINIU_GIF_TAIL_SQUARE = "-g150";

	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	public static final String URL_DETAIL_PAGE = "/p/d/";
	public static final String URL_USER_PAGE = "/u/";
	public static final String URL_GROUP_PAGE = "/g/";
	
	public static final String URL_CREATE_GROUP_PAGE = "/g/add/";
	public static final String URL_FRIEND_APPLY_PAGE = "/u/application/";
	public static final String URL_EXCHANGE_SCORE = "/app/u/go/bind/mobile/";

	/**
	 * Kinds stored in objType by parseURL; the OTHER kind keeps the whole formatted link in objKey
	 * instead of an id.
	 */
	public static final int URL_OBJ_TYPE_OTHER = 0;
	public static final int URL_OBJ_TYPE_DETAIL = 1;
	public static final int URL_OBJ_TYPE_USER = 2;
	public static final int URL_OBJ_TYPE_GROUP = 3;
	public static final int URL_OBJ_TYPE_FRIEND_APPLY = 4;
	public static final int URL_OBJ_TYPE_EXCHANGE_SCORE = 5;
	public static final int URL_OBJ_TYPE_CREATE_GROUP = 6;

	private int objId;
	/**
	 * parseURL sets this only for the OTHER kind, so the id kinds leave it empty.
	 */
	private String objKey = "";
	private int objType;

	public int getObjId() {
		return objId;
	}

	public void setObjId(int objId) {
		this.objId = objId;
	}

	public String getObjKey() {
		return objKey;
	}

	public void setObjKey(String objKey) {
		this.objKey = objKey;
	}

	public int getObjType() {
		return objType;
	}

	public void setObjType(int objType) {
		this.objType = objType;
	}

	/**
	 * 解析URL，获取对象ID
	 */
	public static final URLsUtils parseURL(String url) {
		// Null or empty input gives null, as do a host mismatch and a parse failure.
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		// Relative input is made absolute first, since java.net.URL rejects a link that has no
		// protocol.
		url = formatURL(url);
		// 群聊地址
		Pattern patternGroup = Pattern
				.compile("^/g/[0-9]+/$");
		// 用户个人空间地址
		Pattern patternUser = Pattern
				.compile("^/u/[0-9]+/$");
		
		
		URLsUtils urLsUtils = null;
		try {
			URL uri = new URL(url);
			// A whole-host test, so only the site's names and URL_WWW_HOST are handled; other
			// hosts leave the result null.
			if (Pattern.compile(URL_HOSTS).matcher(uri.getHost()).matches()
					|| URL_WWW_HOST.equalsIgnoreCase(uri.getHost())) {
				urLsUtils = new URLsUtils();
				String p = uri.getPath();
				if (p.contains(URL_TYPE_DETAIL)) {
					// 详情
					urLsUtils.setObjId(StringUtils.toInt(parseObjId(p,
							URL_TYPE_DETAIL)));
					urLsUtils.setObjType(URL_OBJ_TYPE_DETAIL);
				} else if (patternGroup.matcher(p).find()) {
					// 群聊
					urLsUtils.setObjId(StringUtils
							.toInt(parseObjId(p, URL_TYPE_GROUP)));
					urLsUtils.setObjType(URL_OBJ_TYPE_GROUP);
				} else if (patternUser.matcher(p).find()) {
					// 用户空间
					urLsUtils.setObjId(StringUtils
							.toInt(parseObjId(p, URL_TYPE_USER)));
					urLsUtils.setObjType(URL_OBJ_TYPE_USER);
				}else if (p.contains(URL_FRIEND_APPLY_PAGE)) {
					// 好友申请页面
					urLsUtils.setObjId(StringUtils
							.toInt("1"));
					urLsUtils.setObjType(URL_OBJ_TYPE_FRIEND_APPLY);
				}else if (p.contains(URL_EXCHANGE_SCORE)) {
					// 手机绑定页面
					urLsUtils.setObjId(StringUtils
							.toInt("2"));
					urLsUtils.setObjType(URL_OBJ_TYPE_EXCHANGE_SCORE);
				}else if (p.contains(URL_CREATE_GROUP_PAGE)) {
					// 新建群组页面
					urLsUtils.setObjId(StringUtils
							.toInt("3"));
					urLsUtils.setObjType(URL_OBJ_TYPE_CREATE_GROUP);
				}else {
					// 其他地址
					urLsUtils.setObjKey(url);
					urLsUtils.setObjType(URL_OBJ_TYPE_OTHER);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			urLsUtils = null;
		}

		return urLsUtils;
	}

	/**
	 * Returns the text after the first occurrence of type, cut at the next slash; for path
	 * "/p/d/7/x" and type "/p/d/" the result is "7".
	 */
	private static final String parseObjId(String url, String type) {
		String id = "";

		id = url.substring(url.indexOf(type) + type.length());
		if (id.contains(URL_SPLITTER)) {
			id = id.split(URL_SPLITTER)[0];
		}

		return id;
	}

	/**
	 * URL-decodes the link, then takes the text after the first occurrence of type.
	 */
	private static final String parseObjKey(String url, String type) {
		url = URLDecoder.decode(url);
		String key = "";
		key = url.substring(url.indexOf(type) + type.length());
		if (key.contains("?")) {
			key = key.split("?")[0];
		}

		return key;
	}

	public static final String formatURL(String url) {
		if (url.indexOf("://") <= 0) {
			if (url.startsWith(URL_SPLITTER)) {
				url = HTTP + URL_HOST + url;
			} else {
				url = HTTP + URL_HOST + URL_SPLITTER + url;
			}
		}

		return url;
	}

	
	public static final String getQiniuUrl(String mediaKey) {
		// Builds the sized URL from the key as stored.
		return getQiniuUrl(mediaKey, false);
	}

	public static final String getQiniuUrl(String mediaKey, boolean isOriginal) {
		String url = "";
		if (!StringUtils.isEmpty(mediaKey)) {
			StringBuffer sb = new StringBuffer();
			sb.append(getQiniuHead());
			sb.append(mediaKey.trim());
			if (!isOriginal) {
				// The head holds no "gif", so this really tests the key: "a.gif" gives
				// ".../a.gif-g300" and "a.jpg" gives ".../a.jpg-w300h200c".
				if (sb.indexOf("gif") > 0) {
					sb.append(URL_QINIU_GIF_TAIL);
				} else {
					sb.append(URL_QINIU_TAIL);
				}
			}
			url = sb.toString();
		}
		return url;
	}
	
	public static final String getQiniuUrl(String mediaKey, String protocol) {
		String url = "";
		if (StringUtils.isEmpty(mediaKey)) 
			return "";
		StringBuffer sb = new StringBuffer();
		sb.append(getQiniuHead());
		sb.append(mediaKey.trim());
		if (!StringUtils.isEmpty(protocol))
			sb.append("-").append(protocol);
		url = sb.toString();
		
		return url;
	}

	public static final String getQiniuSquareUrl(String mediaKey) {
		String url = "";
		if (!StringUtils.isEmpty(mediaKey.trim())) {
			StringBuffer sb = new StringBuffer();
			sb.append(getQiniuHead());
			sb.append(mediaKey.trim());
			// Same gif test as the sized builder, but with the 150-pixel square suffixes.
			if (sb.indexOf("gif") > 0) {
				sb.append(URL_QINIU_GIF_TAIL_SQUARE);
			} else {
				sb.append(URL_QINIU_TAIL_SQUARE);
			}
			url = sb.toString();
		}
		return url;
	}
	
	public static String getQiniuSquareUrlComment(String mediaKey)
	{
		StringBuffer sb;
		String url = "";
		if (!StringUtils.isEmpty(mediaKey.trim())) 
		{
			sb = new StringBuffer();
			sb.append(getQiniuHead());
			sb.append(mediaKey.trim());
			sb.append(URL_QINIU_TAIL_SQUARE_COMMENT);
			url = sb.toString();
		}
		return url;
	}
	
	public static String getQiniuSquareUrlChat(String mediaKey)
	{
		StringBuffer sb;
		String url = "";
		if (!StringUtils.isEmpty(mediaKey.trim())) 
		{
			sb = new StringBuffer(getQiniuHead() + mediaKey.trim());
			sb.append(URL_QINIU_TAIL_SQUARE_CHAT);
			url = sb.toString();
		}
		return url;
	}
	
	public static boolean isQiniuUrl(String mediaKey)
	{
		if(StringUtils.isEmpty(mediaKey)) return false;
		// Plain prefix test, so an https link or a link on another host gives false.
		return mediaKey.startsWith(getQiniuHead()) ? true : false; 
	}

}
