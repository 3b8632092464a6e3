/*
 * Handles the reply to a notice request. It logs the body and takes a server clock offset from the
 * first Date header. It then parses the JSON into a Notice and passes a NoticeEvent wrapping it to
 * the default EventBus. Any exception while decoding is sent to onFailure, which only shows a
 * slow-network toast.
 */
package com.pririlor.huochai;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.bean.Notice;
import com.pririlor.huochai.event.NoticeEvent;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

//处理Notice请求的返回结果
class NoticeResponseHandler extends AsyncHttpResponseHandler{

	private final AppContext appContext;
	
	NoticeResponseHandler(AppContext appcontext) {
		this.appContext = appcontext;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers,
			byte[] responseBody) {
		try {
			byte[] responsebyte = responseBody;
			String strResponse = StringUtils.bytesToString(responsebyte);
			
			TLog.logInfoWithTag("response", strResponse);
			
			for(Header header : headers){
				
				if(header.getName().equals("Date")){
		            String date = header.getValue();
		            if(date!=null && !date.equals("")){
		            	try {
		            		// The pattern covers weekday through seconds; DateFormat.parse reads
		            		// from the start and leaves the trailing zone name unread.
		            		SimpleDateFormat format =new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH);
		            		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		            		// Offset in ms is the parsed time plus 8 hours minus the device clock;
		            		// a positive value means the derived server time is ahead.
		            		AppContext.serverTimeOffset = format.parse(date).getTime()+8*3600*1000 - System.currentTimeMillis();
		            		TLog.logInfo("delta" + AppContext.serverTimeOffset);
		            		} catch (ParseException e) {
		            			e.printStackTrace();
		            			}
		            	}
		            // Stops at the first Date header even when it is empty, so later Date headers
		            // are never read.
		            break;
				}
			}
			
			Notice notice = new Gson().fromJson(strResponse, Notice.class);
			
			EventBus.getDefault().post(new NoticeEvent(notice));
		} catch (Exception e) {
			this.onFailure(statusCode, headers, responseBody, e);
			e.printStackTrace();
		}		
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		AppContext.showToast(R.string.network_slow);
	}
}
