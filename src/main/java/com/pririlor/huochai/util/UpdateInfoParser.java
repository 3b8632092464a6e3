/*
 * Reads an update-description XML stream with a pull parser and copies the text of the version,
 * url, description and code tags into one UpdateInfo; any other tag is skipped.
 */
package com.pririlor.huochai.util;

import android.util.Xml;

import com.pririlor.huochai.bean.UpdateInfo;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class UpdateInfoParser {
	public static UpdateInfo parseUpdateInfo(InputStream is) throws Exception{
		XmlPullParser pullParser = Xml.newPullParser();
		pullParser.setInput(is, "utf-8");
		int type = pullParser.getEventType();
		UpdateInfo info = new UpdateInfo();
		while(type != XmlPullParser.END_DOCUMENT){
			switch(type){
			case XmlPullParser.START_TAG:
				if ("version".equals(pullParser.getName())) {
					info.setVersion(pullParser.nextText());
				}else if ("url".equals(pullParser.getName())) {
					info.setUrl(pullParser.nextText());
				}else if ("description".equals(pullParser.getName())) {
					info.setDescription(pullParser.nextText());
				}else if ("code".equals(pullParser.getName())) {
					// Non-numeric code text throws NumberFormatException to the caller, and tags
					// that are absent leave their UpdateInfo fields unset.
					info.setCode(Integer.parseInt(pullParser.nextText()));
				}
				break;
			}
			type = pullParser.next();
		}
		return info;
	}
}
