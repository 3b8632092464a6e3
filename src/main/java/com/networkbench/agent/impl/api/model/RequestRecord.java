/*
 * Holds the measurements of one network request: URL, carrier, timing, status and error codes,
 * byte counts, app data, formatted URL parameters, extra info and HTTP method. The constructor
 * removes the query or path-parameter part of the URL and sets the creation time. toFieldList()
 * flattens a record into a positional list. copy() and clone() rebuild a record through the same
 * constructor.
 */
package com.networkbench.agent.impl.api.model;

import com.networkbench.agent.impl.harvest.RequestMethodType;

import java.util.ArrayList;
import java.util.List;

// this class presents each request data
public class RequestRecord {
    /**
     * Already stripped of everything from the first '?', or from the first ';' when there is no
     * '?'.
     */
    private final String url;
    private final String carrier;
    private final int time;
    private int statusCode;
    private final long byteSent;
    private final long bytesReceived;
    /**
     * Milliseconds since the epoch at construction; copies get their own, later value.
     */
    private final long createdAt;// timestamp
    /**
     * Guards only errorCode. statusCode and the other mutable fields are read and written without
     * it.
     */
    private final Object lock = new Object();
    private int errorCode;
    private final String appData;
    private final String formattedUrlParams;
    private String extraInfo = null;
    private RequestMethodType methodType;

    /**
     * Delegates to copy(), so a clone gets a new createdAt rather than this record's.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public RequestRecord(String url, String carrier, int time,
                         int statusCode, int errorCode,
                         long byteSent, long byteReceived,
                         String appData, String formattedUrlParams,
                         String extraInfo, RequestMethodType methodType) {

        int idx = url.indexOf('?');
        if (idx < 0) {
            idx = url.indexOf(';');
            if (idx < 0)
                idx = url.length();
        }
        //《抽取url的overview》
        this.url = url.substring(0, idx);
        this.carrier = carrier;
        this.time = time;
        this.statusCode = statusCode;
        this.errorCode = errorCode;
        this.byteSent = byteSent;
        this.bytesReceived = byteReceived;
        this.appData = appData;
        this.createdAt = System.currentTimeMillis();
        this.formattedUrlParams = formattedUrlParams;
        this.extraInfo = extraInfo;
        this.methodType = methodType;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setMethodType(RequestMethodType methodType) {
        this.methodType = methodType;
    }

    public RequestMethodType getMethodType() {
        return methodType;
    }

    public String getUrl() {
        return this.url;
    }

    public String getCarrier() {
        return this.carrier;
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getErrorCode() {
        synchronized (this.lock) {
            return this.errorCode;
        }
    }

    public String getFormattedUrlParams() {
        return this.formattedUrlParams;
    }

    public void setErrorCode(int errorCode) {
        synchronized (this.lock) {
            this.errorCode = errorCode;
        }
    }

    public long getByteSent() {
        return this.byteSent;
    }

    public long getBytesReceived() {
        return this.bytesReceived;
    }

    public String getAppData() {
        return this.appData;
    }

    /**
     * Field order is url, optional params, two empty strings, time, -1, -1, 0, status, error,
     * bytes sent, bytes received, app data, method. The params slot appears only when
     * formattedUrlParams is non-null, so every later field shifts by one position depending on it.
     */
    public List<Object> toFieldList() {

        ArrayList<Object> fields = new ArrayList<Object>();
        fields.add(this.url);
        if (this.formattedUrlParams != null) {
            fields.add(this.formattedUrlParams);
        }
        fields.add("");
        fields.add("");
        fields.add(Integer.valueOf(this.time));
        fields.add(Integer.valueOf(-1));
        fields.add(Integer.valueOf(-1));
        fields.add(Integer.valueOf(0));
        fields.add(Integer.valueOf(this.statusCode));
        fields.add(Integer.valueOf(this.errorCode));
        fields.add(Long.valueOf(this.byteSent));
        fields.add(Long.valueOf(this.bytesReceived));

        // A missing appData becomes an empty string, keeping its slot in the list.
        if (this.appData != null)
            fields.add(this.appData);
        else {
            fields.add("");
        }
        // A record without a method type is reported as GET.
        if (this.methodType != null) {
            fields.add(this.methodType);
        } else {
            fields.add(RequestMethodType.GET);
        }
        return fields;
    }

    public long getCreatedAt() {
        return this.createdAt;
    }

    public int getTime() {
        return this.time;
    }

    /**
     * Passing the already-stripped url through the constructor leaves it unchanged, because it
     * holds no '?' or ';'. The other fields carry over unchanged.
     */
    public RequestRecord copy() {
        return new RequestRecord(this.url, this.carrier, this.time,
                this.statusCode, this.errorCode, this.byteSent,
                this.bytesReceived, this.appData, this.formattedUrlParams, this.extraInfo, this.methodType);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("url:" + url)
                .append(" carrier:" + carrier)
                .append(" time:" + time)
                .append(" statusCode:" + statusCode)
                .append(" errorCode:" + errorCode)
                .append(" byteSent:" + byteSent)
                .append(" bytesRecieved:" + bytesReceived)
                .append(" appData:" + appData)
                .append(" formattedUrlParams:" + formattedUrlParams)
                .append(" requestmethodtype:" + methodType);
        return sb.toString();
    }


}
