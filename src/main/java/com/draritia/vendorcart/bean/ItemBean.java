/*
 * Parcelable bean for an item, carrying 16 values through writeToParcel and the Parcel constructor
 * in one fixed order. Prices, tax and discount are doubles, while links, text and status fields
 * are strings that default to "". A new bean starts with quantity 1 and itemQuantity 0. The
 * alternative-item background drawable isn't parcelled. type has a setter but no getter in this
 * class.
 */
package com.draritia.vendorcart.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A catalogue item, as listed, detailed and copied into a cart line.
 */
public class ItemBean implements Parcelable {
    private int id;
    private String name = "";
    private String type = "";
    private String itemCode = "";
    private double mrpPrice;
    private double nrpPrice;
    private double gst;
    private double discount;
    /**
     * Kept apart from quantity and parcelled just before it. Both are ints, so swapping their
     * order in only one of the two methods would silently exchange the values.
     */
    private int itemQuantity;
    /**
     * Only the no-argument constructor gives 1; a bean from a Parcel takes the written value, even
     * 0.
     */
    private int quantity = 1;
    private String imageLink = "";
    private String isAlternateItemAvailable = "";
    private String descreption = "";
    private String stockStatus = "";
    private String statusColor = "";
    private String groupName = "";
    /**
     * Not written to the Parcel, so it is null after unparcelling.
     */
    private transient Drawable bgDrawableForAlt;

    public ItemBean() {
    }

    /**
     * Must mirror writeToParcel value for value and type for type. For example, reading a double
     * where an int was written would misread every later field.
     */
    protected ItemBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
        itemCode = in.readString();
        mrpPrice = in.readDouble();
        nrpPrice = in.readDouble();
        gst = in.readDouble();
        discount = in.readDouble();
        itemQuantity = in.readInt();
        quantity = in.readInt();
        // Setters accept null and readString returns a written null, so the "" defaults don't make
        // these strings non-null.
        imageLink = in.readString();
        isAlternateItemAvailable = in.readString();
        descreption = in.readString();
        stockStatus = in.readString();
        statusColor = in.readString();
        groupName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(itemCode);
        dest.writeDouble(mrpPrice);
        dest.writeDouble(nrpPrice);
        dest.writeDouble(gst);
        dest.writeDouble(discount);
        dest.writeInt(itemQuantity);
        dest.writeInt(quantity);
        dest.writeString(imageLink);
        dest.writeString(isAlternateItemAvailable);
        dest.writeString(descreption);
        dest.writeString(stockStatus);
        dest.writeString(statusColor);
        dest.writeString(groupName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds the factory by this public static final CREATOR field.
     */
    public static final Creator<ItemBean> CREATOR = new Creator<ItemBean>() {
        @Override
        public ItemBean createFromParcel(Parcel in) {
            return new ItemBean(in);
        }

        @Override
        public ItemBean[] newArray(int size) {
            return new ItemBean[size];
        }
    };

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

    /**
     * No getter reads type here; it is still parcelled.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public double getMrpPrice() {
        return mrpPrice;
    }

    public void setMrpPrice(double mrpPrice) {
        this.mrpPrice = mrpPrice;
    }

    public double getNrpPrice() {
        return nrpPrice;
    }

    public void setNrpPrice(double nrpPrice) {
        this.nrpPrice = nrpPrice;
    }

    public double getGst() {
        return gst;
    }

    public void setGst(double gst) {
        this.gst = gst;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public int getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(int itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        // No range check: 0 or a negative value is stored as given.
        this.quantity = quantity;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getIsAlternateItemAvailable() {
        return isAlternateItemAvailable;
    }

    public void setIsAlternateItemAvailable(String isAlternateItemAvailable) {
        this.isAlternateItemAvailable = isAlternateItemAvailable;
    }

    public String getDescreption() {
        return descreption;
    }

    public void setDescreption(String descreption) {
        this.descreption = descreption;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    public String getStatusColor() {
        return statusColor;
    }

    public void setStatusColor(String statusColor) {
        this.statusColor = statusColor;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Drawable getBgDrawableForAlt() {
        return bgDrawableForAlt;
    }

    public void setBgDrawableForAlt(Drawable bgDrawableForAlt) {
        // Only the setter assigns it; nothing else in this class reads or fills it.
        this.bgDrawableForAlt = bgDrawableForAlt;
    }
}
