/*
 * Base of the app's data beans: the object id the server gives every record. Serializable, so
 * lists of beans can be kept in the object cache (cache/CacheManager) and passed in Intents.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public abstract class Entity implements Serializable {

    protected int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
