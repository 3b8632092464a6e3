/*
 * A search page that is told the new query whenever the search box of its host changes.
 */
package com.pririlor.huochai.interf;

public interface QueryListener {

    void onQueryChanged(String query);
}
