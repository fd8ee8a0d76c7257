/*
 * Holds the preference key names and one static SharedPreferences handle, opened in private mode
 * on a file named after the app's package. Only the constructor sets the handle, so an instance
 * must be built before initFields or any code that reads the static field; until then the field is
 * null.
 */
package com.draritia.vendorcart.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.draritia.vendorcart.app.AppController;

public class AppSharedPrefDb {

    /**
     * Key names that callers use to read and write values in the preferences file; this class
     * stores nothing under them itself.
     */
    public static final String VENDOR_NAME = "VENDOR_NAME";
    public static final String VENDOR_ID = "VENDOR_ID";
    public static final String USER_TYPE = "USER_TYPE";
    public static final String CUSTOMER_NAME = "customer_name";
    public static final String CUSTOMER_ID = "customer_id";
    public static final String CUSTOMER_EMAIL = "customer_email";
    public static final String PHONE_NUMBER = "phone_number";
    public static final String LOGIN_STATUS = "login_status";
    public static final String REG_STATUS = "register_status";
    public static final String OFFER_STATUS = "OFFER_STATUS";
    public static final String ADMIN_SALES_MAN = "ADMIN_SALES_MAN";
    public static final String DISABLED = "DISABLED_USER";
    public static final String ADDRESS_ID = "ADDRESS_ID";
    public static final String FOOTER_BAR_VISIBLE = "FOOTER_BAR_VISIBLE";
    public static final String unixTime = "unixTime";
    public static final String FIRST_TIME_LOGIN_UPDATE_PWD_STATUS = "FIRST_TIME_LOGIN_UPDATE_PWD_STATUS";
    public static final String FOOTER_BAR_STATUS = "FOOTER_BAR_STATUS";
    /**
     * Evaluated once when the class loads, so AppController.getInstance() must already return the
     * running application at that point.
     */
    static String PACKAGE_NAME = AppController.getInstance().getPackageName();
    //Name of Shared Preferences File
    public static String MyPREFERENCES = PACKAGE_NAME + "SharedPrefs";
    public static SharedPreferences sharedPreferences;  //Shared Preferences variable

    public AppSharedPrefDb(Context context) {
        // Each construction replaces the static handle for all users of the class; because the
        // file name is fixed, every instance reaches the same stored data.
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }


    public static void initFields() {
        // Commits an editor with no changes, so stored values stay as they were; throws
        // NullPointerException if no instance has been constructed yet.
        SharedPreferences.Editor e = sharedPreferences.edit();
        e.commit();
    }

}
