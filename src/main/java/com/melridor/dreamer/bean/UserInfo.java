/*
 * Holds a user's profile fields and running totals: id, nickname, username, avatar URL, city,
 * profile text, day and bill counts, expense and income sums, and a creation date. Each member is
 * a plain field with a getter and setter; no setter validates its input and the class derives
 * nothing.
 */
package com.melridor.dreamer.bean;

import java.util.Date;

public class UserInfo {

    private int id;
    private String nickname;
    private String avatarUrl;
    private String city;
    private String profile;
    private String username;
    private int dayCount;
    private long billCount;
    /**
     * The sums are doubles while billCount is a long; counts and sums are set separately, so
     * nothing keeps them in step.
     */
    private double expenseCount;
    private double incomeCount;

    public double getExpenseCount() {
        return expenseCount;
    }

    public double getIncomeCount() {
        return incomeCount;
    }

    /**
     * Declared after the first getters, but it is a normal field. getCreatedDate returns the
     * stored Date reference itself, so a caller that changes that Date changes this object's value
     * too.
     */
    private Date createdDate;

    public String getUsername() {
        return username;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getId() {
        return id;
    }

    public void setBillCount(long billCount) {
        this.billCount = billCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public long getBillCount() {
        return billCount;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getDayCount() {
        return dayCount;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCity() {
        return city;
    }

    public String getProfile() {
        return profile;
    }

    public void setExpenseCount(double expenseCount) {
        this.expenseCount = expenseCount;
    }

    public void setIncomeCount(double incomeCount) {
        this.incomeCount = incomeCount;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getNickname() {
        return nickname;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
