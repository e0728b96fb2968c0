/*
 * Holds per-user counters and flags as plain int fields, each with a getter and setter; nothing is
 * derived or validated here.
 */
package com.melridor.dreamer.bean;

/**
 * Setters accept any int, so negative or out-of-range counts are stored unchanged.
 */
public class Config {
    private int id;
    private int user_id;
    private int dateCount;
    private int billCount;
    private int rank;
    /**
     * The explicit zero is the same as the int default, so an object that was never set reports
     * new_msg and comment as 0, like every other field.
     */
    private int new_msg = 0;
    private int comment = 0;

    public int getComment() {
        return comment;
    }

    public int getNew_msg() {
        return new_msg;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public void setNew_msg(int new_msg) {
        this.new_msg = new_msg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setDateCount(int dateCount) {
        this.dateCount = dateCount;
    }

    public int getDateCount() {
        return dateCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    public int getBillCount() {
        return billCount;
    }


    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }
}
