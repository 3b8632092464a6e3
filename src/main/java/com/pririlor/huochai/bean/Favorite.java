/*
 * The current user's favorite mark on a post; object_pk is the post id.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class Favorite implements Serializable {

    private int object_pk;

    public int getObject_pk() {
        return object_pk;
    }

    public void setObject_pk(int object_pk) {
        this.object_pk = object_pk;
    }
}
