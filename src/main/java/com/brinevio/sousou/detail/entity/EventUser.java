/*
 * Pairs a user-id string with a list of UserEntity.DataBean records. The constructor sets both and
 * the setters can replace either one; nothing here checks that the two agree.
 */
package com.brinevio.sousou.detail.entity;

import java.util.List;

public class EventUser {

    private String userIds;

    private List<UserEntity.DataBean> users;

    public EventUser(String userIds, List<UserEntity.DataBean> users) {
        this.userIds = userIds;
        this.users = users;
    }

    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }

    public List<UserEntity.DataBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserEntity.DataBean> users) {
        this.users = users;
    }
}
