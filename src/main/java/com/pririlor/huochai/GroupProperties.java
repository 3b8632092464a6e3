/*
 * Property set that setGroup builds and saves. The constructor copies the group's id, title and
 * avatar id into the group.* keys that loadGroup reads back.
 */
package com.pririlor.huochai;

import com.pririlor.huochai.bean.Group;

import java.util.Properties;

class GroupProperties extends Properties {

  final AppContext appContext;
  final Group group;

  GroupProperties(AppContext appContext, Group group) {
    this.appContext = appContext;
    this.group = group;
    this.setProperty("group.id", String.valueOf(this.group.getId()));
    this.setProperty("group.title", this.group.getTitle());
    this.setProperty("group.avatar", this.group.getAvatar_id());
  }
}
