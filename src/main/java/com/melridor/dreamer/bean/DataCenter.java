/*
 * Holds expense and income sums for the week, month, year and all time as doubles, a bill count, a
 * day count and three rank values, each behind a plain getter and setter. Nothing here computes or
 * cross-checks the figures; for example, totalExpense is not kept at or above yearExpense.
 */
package com.melridor.dreamer.bean;

public class DataCenter {

    /**
     * Amounts are doubles, so decimal sums can carry binary rounding error; 0.1 + 0.2 is stored as
     * 0.30000000000000004.
     */
    private double monthExpense;
    private double weekExpense;
    private double yearExpense;
    private double totalExpense;
    private double monthIncome;
    private double weekIncome;
    private double yearIncome;
    private double totalIncome;
    /**
     * billCount is a long while dayCount and the ranks are ints, so only the bill count can go
     * past about 2.1 billion without overflow.
     */
    private long billCount;
    private int dayCount;
    /**
     * Ranks that were never set read as 0, and callers cannot tell that apart from an explicit
     * rank of 0.
     */
    private int monthRank;
    private int weekRank;
    private int totalRank;


    public double getMonthExpense() {
        return monthExpense;
    }

    public double getWeekExpense() {
        return weekExpense;
    }

    public double getYearExpense() {
        return yearExpense;
    }

    public double getTotalExpense() {
        return totalExpense;
    }

    public double getMonthIncome() {
        return monthIncome;
    }

    public double getWeekIncome() {
        return weekIncome;
    }

    public double getYearIncome() {
        return yearIncome;
    }

    public double getTotalIncome() {
        return totalIncome;
    }

    public long getBillCount() {
        return billCount;
    }


    public int getDayCount() {
        return dayCount;
    }

    public int getMonthRank() {
        return monthRank;
    }

    public int getTotalRank() {
        return totalRank;
    }

    public int getWeekRank() {
        return weekRank;
    }

    public void setTotalExpense(double totalExpense) {
        this.totalExpense = totalExpense;
    }

    public void setWeekIncome(double weekIncome) {
        this.weekIncome = weekIncome;
    }

    public void setBillCount(long billCount) {
        this.billCount = billCount;
    }

    public void setDayCount(int dayCount) {
        this.dayCount = dayCount;
    }

    public void setMonthExpense(double monthExpense) {
        this.monthExpense = monthExpense;
    }

    public void setMonthIncome(double monthIncome) {
        this.monthIncome = monthIncome;
    }

    public void setMonthRank(int monthRank) {
        this.monthRank = monthRank;
    }

    public void setTotalIncome(double totalIncome) {
        this.totalIncome = totalIncome;
    }

    public void setTotalRank(int totalRank) {
        this.totalRank = totalRank;
    }

    public void setWeekExpense(double weekExpense) {
        this.weekExpense = weekExpense;
    }

    public void setWeekRank(int weekRank) {
        this.weekRank = weekRank;
    }


    public void setYearExpense(double yearExpense) {
        this.yearExpense = yearExpense;
    }

    public void setYearIncome(double yearIncome) {
        this.yearIncome = yearIncome;
    }
}
