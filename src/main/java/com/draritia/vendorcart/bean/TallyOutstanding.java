/*
 * Holds one outstanding bill of a customer, with every value except the numeric id kept as text,
 * so dates, amounts and day counts are stored exactly as they were set. Each string field starts
 * as an empty string rather than null, so a getter called before its setter returns "".
 */
package com.draritia.vendorcart.bean;

/**
 * One outstanding bill of a customer.
 */
public class TallyOutstanding {
    private int id;
    private String billDate = "";
    private String billNumber = "";
    /**
     * Amounts are text, so any arithmetic needs a parse first; StringUtl.checkNullForDouble gives
     * 0.0 for a missing, "null", empty or non-numeric value.
     */
    private String billAmount = "";
    private String pendingAmount = "";
    private String overDueDays = "";
    private String dueDate = "";

    public void setId(int id) {
        this.id = id;
    }

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillNumber() {
        return billNumber;
    }

    public void setBillNumber(String billNumber) {
        this.billNumber = billNumber;
    }

    public String getBillAmount() {
        return billAmount;
    }

    public void setBillAmount(String billAmount) {
        this.billAmount = billAmount;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }

    public void setPendingAmount(String pendingAmount) {
        this.pendingAmount = pendingAmount;
    }

    public String getOverDueDays() {
        return overDueDays;
    }

    public void setOverDueDays(String overDueDays) {
        this.overDueDays = overDueDays;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }
}
