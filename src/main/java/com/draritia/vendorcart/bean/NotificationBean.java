package com.draritia.vendorcart.bean;

/**
 * A local notification: its title and text.
 */
public class NotificationBean {
    private String notificationTitle = "";
    private String desc = "";

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public String getDesc() {
        return desc;
    }
}
