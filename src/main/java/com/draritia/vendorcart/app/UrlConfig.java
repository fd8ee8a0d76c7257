/*
 * Collects the backend endpoint addresses the app calls, each built as one base address plus a
 * path. MAIN_URL comes from the vendorcart.url system property or its default, URL adds the
 * index.php?/ route prefix, and each endpoint after it appends a path to URL. The fields are
 * computed once when the class loads, in declaration order, so reassigning MAIN_URL or URL later
 * leaves the endpoint strings unchanged.
 */
package com.draritia.vendorcart.app;

public class UrlConfig {

    // The system property vendorcart.url points the app at another backend, such as a local one.
    public static String IMAGE_URL = System.getProperty("vendorcart.url", "http://203.0.113.10:2103/vendorcartapp/");
    /**
     * IMAGE_URL reads the same property with the same default, so the two bases start out equal.
     */
    public static String MAIN_URL = System.getProperty("vendorcart.url", "http://203.0.113.10:2103/vendorcartapp/");
    public static String URL = MAIN_URL + "index.php?/";
    public static String CUSTOMER_LOGIN = URL + "Mobileapi/userlogin";
    public static String GET_GROUPS = URL + "Mobileapi/getgroups";
    public static String GET_CATEGORY = URL + "Mobileapi/getcategory";
    public static String GET_ITEM_LIST = URL + "Mobileapi/getitemlist";
    public static String SAVE_ORDER = URL + "Mobileapi/saveorder_2";
    public static String GET_CUSTOMERS = URL + "Mobileapi/getcustomerlist";
    public static String GET_NEW_ORDERS = URL + "Mobileapi/getneworders";
    public static String GET_ORDER_LIST = URL + "Mobileapi/getorderslist";
    public static String GET_ORDER_DETAIL = URL + "Mobileapi/orderdetails";
    public static String GET_UPDATE_ORDER = URL + "Mobileapi/updateorder";
    public static String GET_SLIDER_LIST = URL + "Mobileapi/getslider";
    public static String GET_ITEM_DETAILS_IMG_LIST = URL + "Mobileapi/getitemdetails";
    public static String GET_SEARCHED_ITEM_LIST = URL + "Mobileapi/getsearcheditemlist";
    public static String GET_SEARCHED_CAT_LIST = URL + "Mobileapi/getsearchedcategorylist";
    public static String GET_USER_DETAILS = URL + "Mobileapi/getuserdetails";
    public static String UPDATE_USER = URL + "Mobileapi/updateuser";
    public static String UPDATE_SHOP_DETAILS = URL + "Mobileapi/updateusershopdetails";

    public static String URL_CHECK_LOGIN = URL + "Mobileapi/checklogin";
    public static String URL_USER_LOGOUT = URL + "Mobileapi/userlogout";
    /**
     * This resolves to the same address as CUSTOMER_LOGIN, just as URL_SEARCH below matches
     * GET_SEARCHED_ITEM_LIST.
     */
    public static String URL_USER_LOGIN = URL + "Mobileapi/userlogin";
    public static String URL_SEARCH = URL + "Mobileapi/getsearcheditemlist";
    public static String URL_ITEM_SEARCH = URL + "Mobileapi/itemsearchlist";
    public static String URL_GET_ALTERNATIVE_ITEMS = URL + "Mobileapi/getalternativeitems";
    public static String URL_SEND_CSV_MAIL = URL + "Mailc/sendmailcsv";
    public static String URL_OUTSTANDING_REPORT = URL + "Mobileapi/getcustomeroutstanding";
    public static String GET_ORDER_DETAIL_2 = URL + "Mobileapi/orderdetails_2";

    public static String GET_ITEM_LIST_FOR_ADMIN = URL + "Mobileapi/getitemlistforadmin";
    public static String URL_GET_ALTERNATIVE_ITEMS_FOR_ADMIN = URL + "Mobileapi/getalternativeitemsforadmin";
    public static String URL_GET_ORDER_LIST_2 = URL + "Mobileapi/getorderslistforadmin";
    public static String URL_UPDATE_PWD = URL + "Mobileapi/updatepassword";

    public static String CUSTOMER_REG = URL + "Mobileapi/reg";

    /**
     * These three paths name PHP files directly after the index.php?/ prefix rather than a
     * Mobileapi method.
     */
    public static String VALIDATE_OTP = URL + "validate_otp.php";
    public static String SET_PASSWORD = URL + "set_password.php";

    public static String GET_ITEM_ALL_LIST = URL + "get_all_item_list.php";

    /**
     * Request settings kept beside the addresses; like the fields above they are public and not
     * final, so a reassignment is seen by every later reader.
     */
    public static int SOCKET_TIME_OUT = 8000;
    public static int RETRY = 1;


}
