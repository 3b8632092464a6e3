/*
 * A page of users (friends, applications, search results, group members) with the cursor for
 * the next page and the counters some of those lists carry.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class FindUserList extends ListEntity<User> {

    private List<User> users = new ArrayList<User>();
    private int start_id;
    private int max_sub_admin_num;
    private int unread_application_num;

    @Override
    public List<User> getList() {
        return users;
    }

    public int getStart_id() {
        return start_id;
    }

    public int getMax_sub_admin_num() {
        return max_sub_admin_num;
    }

    public int getUnread_application_num() {
        return unread_application_num;
    }
}
