/*
 * Serializable vote record holding the primary key of the voted object and a boolean direction,
 * which is false until set.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class Vote implements Serializable {

	private int object_pk;
	private boolean direction;

	public int getObject_pk() {
		return object_pk;
	}

	public void setObject_pk(int object_pk) {
		this.object_pk = object_pk;
	}

	public void setDirection(boolean direction) {
		this.direction = direction;
	}

	public boolean getDirection() {
		return direction;
	}



}
