/*
 * Holds a year's bill summary: expense and income totals, separate NotMark amounts, entry counts,
 * monthly trend lists and lists of ItemType. Each list is stored and returned by reference, so
 * changes made through a getter's result show up in this object.
 */
package com.melridor.dreamer.bean;

import java.util.List;

public class YearBill {
    private double expense;
    private double income;
    /**
     * The NotMark amounts are independent fields; nothing here ties them to expense or income.
     */
    private double expenseNotMark;
    private double incomeNotMark;
    private int expenseCount;
    private int incomeCount;

    /**
     * Trend lists stay null until set; each YearTrend pairs a month number with an amount.
     */
    private List<YearTrend> incomeTrend;
    private List<YearTrend> expenseTrend;

    /**
     * These two lists are package-private rather than private, so other classes in this package
     * can read or replace them without going through the accessors.
     */
    List<ItemType> expenseItems;
    List<ItemType> incomeItems;

    public List<ItemType> getExpenseItems() {
        return expenseItems;
    }

    public void setExpenseItems(List<ItemType> expenseItems) {
        this.expenseItems = expenseItems;
    }

    public List<ItemType> getIncomeItems() {
        return incomeItems;
    }

    public void setIncomeItems(List<ItemType> incomeItems) {
        this.incomeItems = incomeItems;
    }

    public void setExpense(double expense) {
        this.expense = expense;
    }

    public void setExpenseCount(int expenseCount) {
        this.expenseCount = expenseCount;
    }

    public void setExpenseNotMark(double expenseNotMark) {
        this.expenseNotMark = expenseNotMark;
    }

    public void setExpenseTrend(List<YearTrend> expenseTrend) {
        this.expenseTrend = expenseTrend;
    }

    public void setIncome(double income) {
        this.income = income;
    }

    public void setIncomeCount(int incomeCount) {
        this.incomeCount = incomeCount;
    }

    public void setIncomeNotMark(double incomeNotMark) {
        this.incomeNotMark = incomeNotMark;
    }

    public void setIncomeTrend(List<YearTrend> incomeTrend) {
        this.incomeTrend = incomeTrend;
    }

    public double getExpense() {
        return expense;
    }

    public int getExpenseCount() {
        return expenseCount;
    }

    public double getExpenseNotMark() {
        return expenseNotMark;
    }

    public List<YearTrend> getExpenseTrend() {
        return expenseTrend;
    }

    public double getIncome() {
        return income;
    }

    public int getIncomeCount() {
        return incomeCount;
    }

    public double getIncomeNotMark() {
        return incomeNotMark;
    }

    public List<YearTrend> getIncomeTrend() {
        return incomeTrend;
    }
}
