/*
 * Holds six long-valued user and bill counters with plain accessors. No value is derived from
 * another, so totals and today or month figures agree only if whoever sets them keeps them
 * consistent.
 */
package com.melridor.dreamer.bean;

public class ConsoleInfo {

    private long userTotal;
    private long newUser;
    private long userTodayCount;
    private long billTodayCount;
    private long userMonthCount;
    private long billMonthCount;

    public long getBillMonthCount() {
        return billMonthCount;
    }

    public long getBillTodayCount() {
        return billTodayCount;
    }

    public long getNewUser() {
        return newUser;
    }

    public long getUserMonthCount() {
        return userMonthCount;
    }

    public long getUserTodayCount() {
        return userTodayCount;
    }

    public long getUserTotal() {
        return userTotal;
    }

    public void setBillMonthCount(long billMonthCount) {
        this.billMonthCount = billMonthCount;
    }

    public void setBillTodayCount(long billTodayCount) {
        this.billTodayCount = billTodayCount;
    }

    public void setNewUser(long newUser) {
        this.newUser = newUser;
    }

    public void setUserMonthCount(long userMonthCount) {
        this.userMonthCount = userMonthCount;
    }

    public void setUserTodayCount(long userTodayCount) {
        this.userTodayCount = userTodayCount;
    }

    public void setUserTotal(long userTotal) {
        this.userTotal = userTotal;
    }

    /**
     * This overload widens an int to long. A call with an int argument picks this version, and the
     * stored result is the same as with the long setter.
     */
    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }
}
