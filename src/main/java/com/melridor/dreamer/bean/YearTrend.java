/*
 * Pairs a month number with a money amount as one trend point; nothing limits month to any range.
 */
package com.melridor.dreamer.bean;

public class YearTrend {
    private double money;
    private int month;

    public void setMoney(double money) {
        this.money = money;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public double getMoney() {
        return money;
    }

    public int getMonth() {
        return month;
    }
}
