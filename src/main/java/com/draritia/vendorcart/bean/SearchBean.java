package com.draritia.vendorcart.bean;

/**
 * A search entry shown by its name.
 */
public class SearchBean {
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
