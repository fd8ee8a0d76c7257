/*
 * Carries one customer record, a numeric id plus six text fields, for the customer lists and the
 * profile menu rows. Each text field starts as an empty string, so a getter read before any setter
 * gives "" rather than null, and the id reads 0 until it is set.
 */
package com.draritia.vendorcart.bean;

/**
 * A customer of a salesman or admin, and a row of the profile menu.
 */
public class VendorBean {
    private int id;
    private String name = "";
    private String description = "";
    private String address = "";
    private String shopName = "";
    private String phone = "";
    private String requestStatus = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRequestStatus() {
        return requestStatus;
    }
}
