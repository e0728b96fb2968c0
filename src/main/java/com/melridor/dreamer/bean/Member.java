/*
 * Holds one member record as a mutable bean: a member string, its own id, an owning user id, two
 * int flags and two timestamps kept as strings, each read and written through plain getters and
 * setters with no checks.
 */
package com.melridor.dreamer.bean;

public class Member {
    private String createdTime;

    private int id;

    private int isDefault;

    private String member;

    private int select;

    private String updatedTime;

    private int userId;
    /**
     * The int argument is stored in userId, not id, so id stays 0 until setId is called.
     */
    public Member(String member,int id) {
        this.member = member;
        this.userId = id;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public int getId() {
        return id;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public String getMember() {
        return member;
    }

    public int getSelect() {
        return select;
    }

    public String getUpdatedTime() {
        return updatedTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public void setSelect(int select) {
        this.select = select;
    }

    public void setUpdatedTime(String updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Leaves every field at its default, with the strings null and the ints 0.
     */
    public Member() {}
}
