/*
 * Holds one user row with a getter and setter per column; the DAOs fill it from query results and
 * read it back to build inserts and updates, with uid as the row's key.
 */
package com.db.dao.bean;

import com.kaka.annotation.Id;

/**
 * One row of the user table. Fields are wrapper types, so that DaoBase skips the unset ones.
 */
public class UserInfo {

    /**
     * Primary key: after insertUserInfo it holds the generated uid, which registerPlayer checks
     * with info.getUid().
     */
    @Id
    private Long uid;
    private String name;
    private String nickname;
    private String token;
    private Long gold;

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Long getGold() {
        return gold;
    }

    public void setGold(Long gold) {
        this.gold = gold;
    }
}
