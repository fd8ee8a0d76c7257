/*
 * Keeps a per-device shopping cart in SQLite, one orders row per item, customer and vendor, and
 * also creates a notification table on a fresh install. Every method that touches the data opens a
 * writable database, runs one query or change and, except getItemQty, closes the database.
 * insertOrder merges repeat adds into one row by summing quantity. displayCartProducts returns
 * beans whose row id later drives updateOrder and deleteCartItem. calcGST, calcTot and calDiscount
 * are plain arithmetic helpers that need no database.
 */
package com.draritia.vendorcart.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.draritia.vendorcart.app.AppController;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.utility.StringUtl;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class DbHelper extends SQLiteOpenHelper {
    static String PACKAGE_NAME = AppController.getInstance().getPackageName();
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs, so each new
     * schema change needs a matching step there.
     */
    public static final int DATABASE_VERSION = 4;
    public static final String DATABASE_NAME = PACKAGE_NAME + "_db";

    /**
     * Every orders column except id is declared TEXT, so numbers put into it are stored as text
     * and read back through the Cursor getInt and getDouble conversions.
     */
    public static final String TABLE_NAME_ORDERS = "orders";
    private static final String ID = "id";
    private static final String CUSTOMER_ID = "customer_id";
    private static final String FK_ITEM_ID = "fk_item_id";
    private static final String ITEM_NAME = "item_name";
    private static final String UNIT_PRICE = "unit_price";
    private static final String VENDOR_ID = "vendor_id";
    private static final String QUANTITY = "quantity";
    private static final String TOTAL = "total";
    private static final String GST_AMOUNT = "gst_amount";
    private static final String GST_PERCENT = "gst_percent";
    private static final String GRAND_TOTAL = "grand_total";
    private static final String DISCOUNT = "discount";
    private static final String IMAGE_URL = "image_url";
    private static final String ITEM_CODE = "ITEM_CODE";
    private static final String DATE_TIME = "date_time";
    private static final String STATUS = "status";
    private static final String NRP_UNIT_PRICE = "nrp_unit_price";


    public static final String TABLE_NAME_NOTIFICATION = "notification";
    private static final String NOTIFICATION_ID = "notification_id";
    private static final String NOTIFICATION_TYPE = "notification_type";
    private static final String NOTIFICATION_DETAIL = "notification_detail";
    private static final String NOTIFICATION_URL = "notification_url";

    // Creating table query
    private static final String CREATE_TABLE_ORDERS = "CREATE TABLE " + TABLE_NAME_ORDERS
            + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT," + CUSTOMER_ID + " TEXT,"
            + FK_ITEM_ID + " TEXT," + VENDOR_ID + " TEXT," + ITEM_NAME + " TEXT," + UNIT_PRICE + " TEXT,"
            + NRP_UNIT_PRICE + " TEXT,"
            + QUANTITY + " TEXT," + TOTAL + " TEXT,"
            + GST_AMOUNT + " TEXT," + GRAND_TOTAL + " TEXT," + GST_PERCENT + " TEXT,"
            + DISCOUNT + " TEXT ," + IMAGE_URL + " TEXT," + STATUS + " TEXT," + ITEM_CODE + " TEXT,"
            + DATE_TIME + " TEXT" + " )";

    private static final String CREATE_TABLE_NOTIFICATION = "CREATE TABLE " + TABLE_NAME_NOTIFICATION
            + "("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
            + NOTIFICATION_ID + " TEXT,"
            + NOTIFICATION_TYPE + " TEXT,"
            + NOTIFICATION_DETAIL + " TEXT,"
            + NOTIFICATION_URL + " TEXT"
            + " )";

    /**
     * Shared by all methods and reassigned on each call, so these hold only the most recent call's
     * values and database handle.
     */
    ContentValues contentValues;

    SQLiteDatabase sqLiteDatabase;

    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when no database file exists yet; existing installs get schema changes through
        // onUpgrade instead.
        db.execSQL(CREATE_TABLE_ORDERS);
        db.execSQL(CREATE_TABLE_NOTIFICATION);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step runs when the upgrade passes its number, so an upgrade over several versions
        // takes every step in turn; every ALTER adds one column to orders.
        if (oldVersion < 2 && newVersion >= 2) {

            System.out.println("//////////////////////////////// inside onUpgrade");
            db.execSQL("ALTER TABLE " + TABLE_NAME_ORDERS
                    + " ADD COLUMN " + IMAGE_URL + " TEXT");
        }
        if (oldVersion < 3 && newVersion >= 3) {
            System.out.println("//////////////////////////////// inside onUpgrade");
            db.execSQL("ALTER TABLE " + TABLE_NAME_ORDERS
                    + " ADD COLUMN " + ITEM_CODE + " TEXT");
        }
        // Rows stored before this step get NULL in nrp_unit_price, which is why
        // displayCartProducts passes that column through StringUtl.checkNullForDouble.
        if (oldVersion < 4 && newVersion >= 4) {
            System.out.println(" -- 4 inside onUpgrade");
            db.execSQL("ALTER TABLE " + TABLE_NAME_ORDERS
                    + " ADD COLUMN " + NRP_UNIT_PRICE + " TEXT");
        }
    }


    /**
     * Adds an item to a cart keyed by item, customer and vendor. If a row with that key exists,
     * only its quantity is raised, for example 2 stored plus 3 added gives 5, and the number of
     * updated rows is returned. Otherwise a full new row is inserted and its row id is returned,
     * or -1 if the insert fails.
     */
    public long insertOrder(OrderBean orderBean) {
        long insertFlag = 0;

        sqLiteDatabase = this.getWritableDatabase();
        contentValues = new ContentValues();
        System.out.println("-- inside ");

        System.out.println("-- inside " + orderBean.getFk_item_id());
        String order = "  select * from " + TABLE_NAME_ORDERS + " where " + FK_ITEM_ID + " = ? AND  " +
                CUSTOMER_ID + " = ? AND " + VENDOR_ID + " = ?";
        String[] orderArgs = {String.valueOf(orderBean.getFk_item_id()),
                String.valueOf(orderBean.getCustomer_id()), String.valueOf(orderBean.getVendorId())};

        Cursor cursor1 = sqLiteDatabase.rawQuery(order, orderArgs);
        System.out.println("-- sql : " + order);
        // Long.parseLong throws NumberFormatException when the customer id is not a whole number,
        // and this happens before any write.
        contentValues.put(CUSTOMER_ID, Long.parseLong(orderBean.getCustomer_id()));
        contentValues.put(FK_ITEM_ID, orderBean.getFk_item_id());
        contentValues.put(ITEM_NAME, orderBean.getItemName());
        contentValues.put(ITEM_CODE, orderBean.getItemCode());
        contentValues.put(UNIT_PRICE, orderBean.getUnitPrice());
        contentValues.put(NRP_UNIT_PRICE, orderBean.getNrpUnitPrice());
        contentValues.put(VENDOR_ID, orderBean.getVendorId());
        contentValues.put(QUANTITY, orderBean.getQuantity());
        contentValues.put(TOTAL, orderBean.getTotal());
        contentValues.put(GST_AMOUNT, orderBean.getGst_amount());
        contentValues.put(GRAND_TOTAL, orderBean.getGrand_total());
        contentValues.put(GST_PERCENT, orderBean.getGst_percent());
        contentValues.put(IMAGE_URL, orderBean.getImageUrl());
        contentValues.put(DISCOUNT, orderBean.getDiscount());
        contentValues.put(DATE_TIME, dateTimeDisplay());
        System.out.println("/////////////db quantity/////////" + orderBean.getQuantity());
        if (cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            final int db_quantity = cursor1.getInt(cursor1.getColumnIndexOrThrow(QUANTITY));
            final int ri_quantity = db_quantity + orderBean.getQuantity();
            // Replacing the values with a fresh set means the update touches quantity alone; the
            // prices, totals and date of the first insert stay as stored.
            contentValues = new ContentValues();
            contentValues.put(QUANTITY, ri_quantity);
            insertFlag = sqLiteDatabase.update(TABLE_NAME_ORDERS, contentValues, FK_ITEM_ID + " = ? AND " + CUSTOMER_ID + " = ? AND " + VENDOR_ID + " = ?", orderArgs);
            System.out.println("/////////////////// updated status : " + insertFlag);
        } else {
            insertFlag = sqLiteDatabase.insert(TABLE_NAME_ORDERS, null, contentValues);
            System.out.println("/////////////////// inserted status : " + insertFlag);
        }

        System.out.println("////////////// status :" + insertFlag);
        sqLiteDatabase.close();
        if (cursor1 != null) {
            cursor1.close();
        }

        return insertFlag;
    }

    /**
     * Formats the current local time as yyyy-MM-dd HH:mm:ss; insertOrder stores this string as the
     * row's date_time.
     */
    public String dateTimeDisplay() {
        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        String format = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String formattedDate = sdf.format(c.getTime());
        System.out.println("/////////////////// formattedDate : " + formattedDate);
        return formattedDate;
    }

    /**
     * Counts rows, that is distinct items, for one customer and vendor, not the sum of quantities:
     * rows with quantities 3 and 1 give 2.
     */
    public int displayCartCount(String CusId, String ventorId) {
        int getCount = 0;
        sqLiteDatabase = this.getWritableDatabase();
        String order = "select * from " + TABLE_NAME_ORDERS + " where " + CUSTOMER_ID + " = ? AND " + VENDOR_ID + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(order, new String[]{String.valueOf(CusId), String.valueOf(ventorId)});
        getCount = cursor.getCount();

        System.out.println("/////////////////////////cursor count : " + getCount);
        sqLiteDatabase.close();
        if (cursor != null) {
            cursor.close();
        }
        return getCount;
    }

    /**
     * Overwrites quantity, both unit prices, discount and total on the row whose id matches;
     * gst_amount and grand_total are left unchanged. Returns the number of rows changed, so 0
     * means no row had that id.
     */
    public long updateOrder(OrderBean orderBean) {
        long insertFlag = 0;

        System.out.println("///////////********** IN DB  : id  " + orderBean.getId() + " updateQTY " + orderBean.getQuantity());

        sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QUANTITY, orderBean.getQuantity());
        values.put(UNIT_PRICE, orderBean.getUnitPrice());
        values.put(NRP_UNIT_PRICE, orderBean.getNrpUnitPrice());
        values.put(DISCOUNT, orderBean.getDiscount());
        values.put(TOTAL, orderBean.getTotal());

        insertFlag = sqLiteDatabase.update(TABLE_NAME_ORDERS, values, ID + " = " + orderBean.getId(), null);

        System.out.println("//////////// status updateQTY : " + insertFlag);
        sqLiteDatabase.close();

        return insertFlag;
    }

    /**
     * Builds one OrderBean per cart row of this customer and vendor, carrying the row id that
     * updateOrder and deleteCartItem need. With no ORDER BY, rows come in whatever order SQLite
     * returns, and an empty cart gives an empty list.
     */
    public ArrayList<OrderBean> displayCartProducts(String CusId, String vendorId, int status) {

        sqLiteDatabase = this.getWritableDatabase();
        ArrayList<OrderBean> list = new ArrayList<>();

        String order = "select * from " + TABLE_NAME_ORDERS + " where " + CUSTOMER_ID + " = ? AND " + VENDOR_ID + " = ?";
        Cursor cursor = sqLiteDatabase.rawQuery(order, new String[]{String.valueOf(CusId), String.valueOf(vendorId)});
        if (cursor != null) {
            while (cursor.moveToNext()) {

                System.out.println("//////////// status FK_WEIGHT_ID : " + cursor.getString(cursor.getColumnIndexOrThrow(FK_ITEM_ID)));

                OrderBean bean = new OrderBean();
                bean.setId(cursor.getInt(cursor.getColumnIndexOrThrow(ID)));
                bean.setFk_item_id(cursor.getString(cursor.getColumnIndexOrThrow(FK_ITEM_ID)));
                bean.setItemName(cursor.getString(cursor.getColumnIndexOrThrow(ITEM_NAME)));
                bean.setItemCode(cursor.getString(cursor.getColumnIndexOrThrow(ITEM_CODE)));
                bean.setUnitPrice(cursor.getString(cursor.getColumnIndexOrThrow(UNIT_PRICE)));
                // The result of StringUtl.checkNullForDouble is turned back into a string with +
                // "" because the bean keeps this price as text.
                bean.setNrpUnitPrice(StringUtl.checkNullForDouble(cursor.getString(cursor.getColumnIndexOrThrow(NRP_UNIT_PRICE))) + "");
                bean.setQuantity(cursor.getInt(cursor.getColumnIndexOrThrow(QUANTITY)));
                // The TEXT values are converted here by Cursor.getDouble, so totals come back as
                // doubles even though they were stored as text.
                bean.setTotal(cursor.getDouble(cursor.getColumnIndexOrThrow(TOTAL)));
                bean.setGst_amount(cursor.getDouble(cursor.getColumnIndexOrThrow(GST_AMOUNT)));
                bean.setGrand_total(cursor.getDouble(cursor.getColumnIndexOrThrow(GRAND_TOTAL)));
                bean.setGst_percent(cursor.getDouble(cursor.getColumnIndexOrThrow(GST_PERCENT)));
                bean.setDiscount(cursor.getDouble(cursor.getColumnIndexOrThrow(DISCOUNT)));
                bean.setImageUrl(cursor.getString(cursor.getColumnIndexOrThrow(IMAGE_URL)));

                list.add(bean);

            }
        }


        sqLiteDatabase.close();
        if (cursor != null) {
            cursor.close();
        }

        return list;
    }

    /**
     * Returns rate percent of subTotal, for example rate "18" on 200 gives 36.0. The result is not
     * rounded, and a rate string that is not a number makes Double.parseDouble throw.
     */
    public double calcGST(String rate, double subTotal) {
        double gst_amount = (subTotal * Double.parseDouble(rate)) / 100;

        return gst_amount;
    }

    /**
     * Returns only the tax share of unit_price, rounded to two decimals, not the price plus tax.
     * For example, 199.99 at "18" gives 35.9982, which becomes 3599.82, then Math.round gives
     * 3600, and the result is 36.0. A null percent becomes the string "null" and throws
     * NumberFormatException.
     */
    public double calcTot(double unit_price, String gst_percent) {
        double grand_tot = 0, total = 0, gstCal = 0, gst = 0;

        total = unit_price;

        gstCal = Double.parseDouble(String.valueOf(gst_percent));

        gst = gstCal / 100;

        grand_tot = total * gst;

        grand_tot = Math.round(grand_tot * 100);
        grand_tot = grand_tot / 100;
        return grand_tot;
    }

    /**
     * Returns the number of rows deleted, which is 0 or 1 because id is the primary key.
     */
    public long deleteCartItem(OrderBean orderBean) {
        sqLiteDatabase = this.getWritableDatabase();

        // Removes this one cart row, so other customers' and vendors' carts keep the item.
        long insertFlag = sqLiteDatabase.delete(TABLE_NAME_ORDERS, ID + " = ?", new String[]{String.valueOf(orderBean.getId())});

        sqLiteDatabase.close();

        return insertFlag;
    }

    /**
     * Empties this customer's cart for every vendor at once and returns how many rows were
     * removed; the notification table is not touched.
     */
    public long deleteAll(String customerId) {
        sqLiteDatabase = this.getWritableDatabase();

        long insertFlag = sqLiteDatabase.delete(TABLE_NAME_ORDERS, CUSTOMER_ID + " = ? ", new String[]{String.valueOf(customerId)});
        sqLiteDatabase.close();

        return insertFlag;
    }

    /**
     * Returns 0 when the item is not in this cart; the database is not closed here.
     */
    public int getItemQty(int id, String customerID, String vendorId) {
        int qty = 0;
        sqLiteDatabase = this.getWritableDatabase();
        contentValues = new ContentValues();
        System.out.println("//////////////////////////////// inside insertProdects");
        String order = "  select * from " + TABLE_NAME_ORDERS + " where " + FK_ITEM_ID + " = ? AND  " +
                CUSTOMER_ID + " = ? AND " + VENDOR_ID + " = ?";

        // Uses the same item, customer and vendor key as insertOrder, so the result is the
        // quantity that insertOrder has summed into that row.
        Cursor cursor1 = sqLiteDatabase.rawQuery(order, new String[]{String.valueOf(id), String.valueOf(customerID), String.valueOf(vendorId)});
        System.out.println("//////////////////////////////// sql : " + order);

        if (cursor1.getCount() > 0) {
            cursor1.moveToFirst();
            qty = cursor1.getInt(cursor1.getColumnIndexOrThrow(QUANTITY));
        }
        cursor1.close();

        return qty;
    }

    /**
     * Returns discount percent of subtotal, for example 10 on 500 gives 50.0.
     */
    private double calDiscount(double discount, double subtotal) {
        return (subtotal * discount) / 100;
    }
}
