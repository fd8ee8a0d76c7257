/*
 * Parcelable bean for a tile: an id, image link, discount and type, plus the name inherited from
 * SearchBean. The Parcel constructor reads id, imageLink, discount, type and name in the same
 * order writeToParcel writes them. The background drawable isn't parcelled, so a copy rebuilt from
 * a Parcel has it null.
 */
package com.draritia.vendorcart.bean;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A group, category or sub-category tile, and a category search hit.
 */
public class CategoryBean extends SearchBean implements Parcelable {
    private int id;
    private String imageLink = "";
    private String discount = "";
    private String type = "";
    /**
     * Left out of writeToParcel, so it is null after unparcelling and must be set again.
     */
    private transient Drawable bgColor_2;

    public CategoryBean() {
    }

    protected CategoryBean(Parcel in) {
        id = in.readInt();
        imageLink = in.readString();
        discount = in.readString();
        type = in.readString();
        // Name goes last, through the inherited setter, matching writeToParcel; moving it in only
        // one place would shift every value read.
        setName(in.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(imageLink);
        dest.writeString(discount);
        dest.writeString(type);
        dest.writeString(getName());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    /**
     * Android finds the unparcelling factory by this exact public static final CREATOR field.
     */
    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Drawable getBgColor_2() {
        return bgColor_2;
    }

    public void setBgColor_2(Drawable bgColor_2) {
        this.bgColor_2 = bgColor_2;
    }
}
