package com.db.dao.bean;

/**
 * One row of the ground table: a game venue.
 */
public class GroundInfo {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
