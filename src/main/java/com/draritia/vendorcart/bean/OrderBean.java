/*
 * Parcelable bean for a cart line or an order, carrying 24 values through writeToParcel and the
 * Parcel constructor in one fixed order. Unit prices are text, while totals, tax and discount are
 * doubles that are stored as set, with none derived from another here. customer_id is set from a
 * long but kept and returned as text. Every other field has a plain getter and setter with no
 * checks.
 */
package com.draritia.vendorcart.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart line (local cart) or one order (server order lists and order details).
 */
public class OrderBean implements Parcelable {
    private int id;
    /**
     * Defaults to "" and is otherwise the decimal text of a long from setCustomer_id or the value
     * read from a Parcel.
     */
    private String customer_id = "";
    private String fk_item_id = "";
    private String itemName = "";
    private String itemCode = "";
    /**
     * Unit prices are held as text; any arithmetic on them needs the caller to parse them first.
     */
    private String unitPrice = "";
    private String nrpUnitPrice = "";
    private String vendorId = "";
    /**
     * Defaults to 0, unlike ItemBean's quantity, which starts at 1.
     */
    private int quantity;
    /**
     * total, gst_amount, grand_total and gst_percent are independent; each is whatever its setter
     * last received.
     */
    private double total;
    private double gst_amount;
    private double grand_total;
    private double gst_percent;
    private double discount;
    private String imageUrl = "";
    private String date_time = "";
    private String status = "";
    private String paymentStatus = "";
    private String vendorName = "";
    private String address = "";
    private String phone = "";
    private String orderBy = "";
    private String orderNumber = "";
    private String email = "";

    public OrderBean() {
    }

    /**
     * Reads an int, 7 strings, an int, 5 doubles and 10 strings, exactly as writeToParcel writes
     * them; any change must be made in both.
     */
    protected OrderBean(Parcel in) {
        id = in.readInt();
        // Read straight into the field, bypassing the long setter, so the written text comes back
        // unchanged.
        customer_id = in.readString();
        fk_item_id = in.readString();
        itemName = in.readString();
        itemCode = in.readString();
        unitPrice = in.readString();
        nrpUnitPrice = in.readString();
        vendorId = in.readString();
        quantity = in.readInt();
        total = in.readDouble();
        gst_amount = in.readDouble();
        grand_total = in.readDouble();
        gst_percent = in.readDouble();
        discount = in.readDouble();
        imageUrl = in.readString();
        date_time = in.readString();
        status = in.readString();
        paymentStatus = in.readString();
        vendorName = in.readString();
        address = in.readString();
        phone = in.readString();
        orderBy = in.readString();
        orderNumber = in.readString();
        email = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(customer_id);
        dest.writeString(fk_item_id);
        dest.writeString(itemName);
        dest.writeString(itemCode);
        dest.writeString(unitPrice);
        dest.writeString(nrpUnitPrice);
        dest.writeString(vendorId);
        dest.writeInt(quantity);
        dest.writeDouble(total);
        dest.writeDouble(gst_amount);
        dest.writeDouble(grand_total);
        dest.writeDouble(gst_percent);
        dest.writeDouble(discount);
        dest.writeString(imageUrl);
        dest.writeString(date_time);
        dest.writeString(status);
        dest.writeString(paymentStatus);
        dest.writeString(vendorName);
        dest.writeString(address);
        dest.writeString(phone);
        dest.writeString(orderBy);
        dest.writeString(orderNumber);
        dest.writeString(email);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the factory by this public static final CREATOR field.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    /**
     * Stores the decimal form of the long, e.g. 42L gives "42"; no setter takes a string.
     */
    public void setCustomer_id(long customer_id) {
        this.customer_id = String.valueOf(customer_id);
    }

    public String getFk_item_id() {
        return fk_item_id;
    }

    public void setFk_item_id(String fk_item_id) {
        this.fk_item_id = fk_item_id;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }

    public String getNrpUnitPrice() {
        return nrpUnitPrice;
    }

    public void setNrpUnitPrice(String nrpUnitPrice) {
        this.nrpUnitPrice = nrpUnitPrice;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * No range check: 0 or a negative count is stored as given.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public double getTotal() {
        return total;
    }

    /**
     * Stored as given; nothing here recomputes it from quantity or the unit price.
     */
    public void setTotal(double total) {
        this.total = total;
    }

    public double getGst_amount() {
        return gst_amount;
    }

    public void setGst_amount(double gst_amount) {
        this.gst_amount = gst_amount;
    }

    public double getGrand_total() {
        return grand_total;
    }

    public void setGrand_total(double grand_total) {
        this.grand_total = grand_total;
    }

    public double getGst_percent() {
        return gst_percent;
    }

    public void setGst_percent(double gst_percent) {
        this.gst_percent = gst_percent;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDate_time() {
        return date_time;
    }

    /**
     * Kept as the text received; nothing here parses or formats it.
     */
    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Stored as given; this class attaches no meaning to particular values.
     */
    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
