/*
 * Carries a link submission into ServerTaskService as a Parcelable extra. The service passes url,
 * title, description and position to the submit call and replaces id with a time-based value that
 * forms its pending-task token.
 */
package com.pririlor.huochai.service;

import android.os.Parcel;
import android.os.Parcelable;

public class LinkTask implements Parcelable {
	private int id;
	private String url;
	private int typeId;
	private String title;
	private String description;

	/**
	 * Passed unchanged as the position argument of HuochaiApi.submitSourcePost in
	 * ServerTaskService.publishLink.
	 */
	private int position;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public LinkTask() {

	}

	/**
	 * Reads in the order writeToParcel writes: id, url, typeId, title, description, position. The
	 * two methods must change together, or later values land in the wrong fields.
	 */
	public LinkTask(Parcel src) {
		id = src.readInt();
		url = src.readString();
		typeId = src.readInt();
		title = src.readString();
		description = src.readString();
		position = src.readInt();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(url);
		dest.writeInt(typeId);
		dest.writeString(title);
		dest.writeString(description);
		dest.writeInt(position);
	}

	/**
	 * Parcel uses this to rebuild instances for getParcelableExtra.
	 */
	public static final Creator<LinkTask> CREATOR = new Creator<LinkTask>() {
		@Override
		public LinkTask createFromParcel(Parcel source) {
			return new LinkTask(source);
		}

		@Override
		public LinkTask[] newArray(int size) {
			return new LinkTask[size];
		}
	};

}
