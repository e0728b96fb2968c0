/*
 * Holds one ranking row: a rank position, a user id, nickname, username, introduction text, an
 * avatar URL, a money amount and day and year integers, each behind plain accessors.
 */
package com.melridor.dreamer.bean;

public class Rank {
    private int rank;
    private String nickname;
    private String username;
    private String introduce;
    private String avatar_url;
    private int user_id;
    /**
     * money is a double, so amounts are subject to binary floating-point rounding and should be
     * formatted before comparing or showing them as decimals.
     */
    private double money;
    private int day;

    public void setDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    /**
     * Declared between the methods, but it is an ordinary instance field like the others; where it
     * sits has no effect on behavior.
     */
    private int year;

    public void setYear(int year) {
        this.year = year;
    }

    public int getYear() {
        return year;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getIntroduce() {
        return introduce;
    }

    public int getRank() {
        return rank;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUsername() {
        return username;
    }

    public double getMoney() {
        return money;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
