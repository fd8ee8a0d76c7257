/*
 * Drives the customer cart from start to finish on Robolectric. A logged-in customer adds two
 * deep-groove bearings from the items list and opens the cart. The tests then check line and total
 * arithmetic, quantity edits, removal, order placement, and the cart rows DbHelper keeps per
 * customer and per vendor. The static helpers cart, total, typeQuantity, myOrders and line are
 * reused by other test classes. Every cart-screen test built on cart starts from the same two
 * lines: five of 6204 and one of 6205.
 */
package com.draritia.vendorcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draritia.vendorcart.activity.SalesManOrdersListActivity;
import com.draritia.vendorcart.activity.ThankUActivity;
import com.draritia.vendorcart.bean.OrderBean;
import com.draritia.vendorcart.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static com.draritia.vendorcart.CustomerAccountTest.drawer;
import static com.draritia.vendorcart.CustomerAccountTest.profileRow;
import static com.draritia.vendorcart.CustomerShoppingTest.add;
import static com.draritia.vendorcart.CustomerShoppingTest.deepGrooveItems;
import static com.draritia.vendorcart.CustomerShoppingTest.home;
import static com.draritia.vendorcart.CustomerShoppingTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CartAndOrderTest extends Screens {

    /**
     * The cart of a customer who added 5 x 6204 (120.0) and 1 x 6205 (150.0), both at 18% GST.
     */
    static Activity cart(String user, String password) {
        Activity items = deepGrooveItems(home(user, password));
        // Rows 0 and 1 of the Deep Groove list are 6204 and 6205, so quantity 5 goes on 6204 and 1
        // on 6205. The cart is the activity that the cartLayout tap starts.
        add(items, 0, "5");
        add(items, 1, "1");
        tap(items, R.id.cartLayout);
        return next(items);
    }

    static String total(Activity cart, int id) {
        // Searches the window's decor view rather than the content view alone, so any totals field
        // in the window is found.
        return text(cart.getWindow().getDecorView(), id);
    }

    /**
     * Types the quantity of the cart's line through its quantity dialog.
     */
    static void typeQuantity(Activity cart, int position, String quantity) {
        // The row's tv_qty view is the trigger for the quantity dialog. A typed value is therefore
        // priced as a typed entry, not stepped like the plus and minus buttons.
        enterQuantity(cart, position, R.id.tv_qty, quantity);
    }

    @Test
    public void cartShowsItsLinesAndTotals() {
        Activity cart = cart("9800000011", "cust123");
        // Worked totals: 5 × 120.0 + 1 × 150.0 = 750.0, and GST is 18% of 750.0 = 135.0. There is
        // no discount at these quantities, so the grand total is 750.0 + 135.0 = 885.0. The price
        // label counts lines, not units.
        assertEquals(2, rows(cart, R.id.recyclerView));
        assertEquals("Price ( 2 items)", total(cart, R.id.tvPrice_));
        assertEquals("750.0", total(cart, R.id.tvPrice));
        assertEquals("135.0", total(cart, R.id.tvGst));
        assertEquals("0.0", total(cart, R.id.tvDiscount));
        assertEquals("\u20B9 885.0", total(cart, R.id.tvTotal));
    }

    @Test
    public void plusAndMinusRepriceTheLineAtItsUnitPrice() {
        Activity cart = cart("9800000011", "cust123");
        // Plus takes 6204 from 5 to 6 at the unchanged unit price: 6 × 120.0 = 720.0, and the
        // price total becomes 720.0 + 150.0 = 870.0.
        tap(row(cart, R.id.recyclerView, 0), R.id.tv_plus);
        assertEquals("\u20B9720.0", text(row(cart, R.id.recyclerView, 0), R.id.tv_ProdTotal2));
        assertEquals("870.0", total(cart, R.id.tvPrice));
        // Minus on the 6205 line, already at 1, leaves it at 1, so a line does not drop below one
        // through this button.
        tap(row(cart, R.id.recyclerView, 1), R.id.tv_minus);
        assertEquals("1", text(row(cart, R.id.recyclerView, 1), R.id.tv_qty));
    }

    @Test
    public void typedQuantityIsPricedFromTheTiers() {
        final Activity cart = cart("9800000011", "cust123");
        typeQuantity(cart, 0, "12");
        // 12 falls in the tier from 10 to 50: 95% of the MRP with a 2% discount.
        waitFor(() -> text(row(cart, R.id.recyclerView, 0), R.id.tvMrpPrice).equals("114.0 \u20B9"));
        // The line total is 12 × 114.0 = 1368.0, with 114.0 being 95% of 120.0. The discount field
        // holds 2% of that, 27.36.
        assertEquals("\u20B91368.0", text(row(cart, R.id.recyclerView, 0), R.id.tv_ProdTotal2));
        assertEquals("27.36", total(cart, R.id.tvDiscount));
    }

    @Test
    public void zeroQuantityIsRefusedAndTheLineKept() {
        Activity cart = cart("9800000011", "cust123");
        typeQuantity(cart, 0, "0");
        // A zero quantity leaves the dialog open with an error on its field instead of closing it.
        // The row keeps 5 and the total stays at the 885.0 worked out for the untouched cart.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Enter Quantity", ((EditText) dialog.findViewById(R.id.etQty)).getError().toString());
        assertEquals("5", text(row(cart, R.id.recyclerView, 0), R.id.tv_qty));
        assertEquals("\u20B9 885.0", total(cart, R.id.tvTotal));
    }

    /**
     * Runs in a sandbox of its own (native graphics), so the screens' number formats are made
     * under the comma locale.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void totalsShowUnderACommaLocale() {
        // The default locale is saved before switching to Germany, where decimals use a comma. It
        // is put back in finally so a failure here cannot leave later code formatting under it.
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            // Every expected amount keeps a dot, so the cart, the completed order's details and
            // the admin cart must all format numbers without following the default locale.
            assertEquals("\u20B9 885.0", total(cart("9800000011", "cust123"), R.id.tvTotal));
            // Completed Orders is reached through the drawer's profile screen. Its single order
            // has two lines.
            final Activity orders = profileRow(drawer(home("9800000011", "cust123"), R.id.nav_profile), "Completed Orders");
            waitFor(() -> rows(orders, R.id.rvOrder) == 1);
            row(orders, R.id.rvOrder, 0).performClick();
            final Activity details = next(orders);
            waitFor(() -> rows(details, R.id.recyclerView) == 2);
            assertEquals("\u20B9 1160.0", total(details, R.id.tvTotal));
            assertEquals("\u20B9 708.0", total(AdminTest.cartFor("ravi", "5"), R.id.tvTotal));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void cartOfAnOlderVersionIsUpgradedStepByStep() {
        Context app = RuntimeEnvironment.getApplication();
        // The database file is created under DbHelper's name before any DbHelper exists. The
        // helper's first open therefore finds an old schema and must upgrade it rather than create
        // the current one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath(DbHelper.DATABASE_NAME), null);
        // The orders table of version 1, before image_url, ITEM_CODE and nrp_unit_price.
        old.execSQL("CREATE TABLE orders(id INTEGER PRIMARY KEY AUTOINCREMENT, customer_id TEXT, fk_item_id TEXT,"
                + " vendor_id TEXT, item_name TEXT, unit_price TEXT, quantity TEXT, total TEXT, gst_amount TEXT,"
                + " grand_total TEXT, gst_percent TEXT, discount TEXT, status TEXT, date_time TEXT)");
        // The version must be stamped on the file. At version 0 an SQLiteOpenHelper treats the
        // database as new and runs its create path against a file that already holds the orders
        // table.
        old.setVersion(1);
        old.close();

        DbHelper cart = new DbHelper(app);
        // Writing and reading a line only works if the upgrade added every column the current
        // insert and query use. Quantity 2 coming back shows the line round-trips.
        cart.insertOrder(line(2, 11, "101", 2));
        assertEquals(2, cart.displayCartProducts("2", "11", 0).get(0).getQuantity());
    }

    @Test
    public void cartRowWhoseImageFailedShowsTheNextImage() {
        Activity home = home("9800000011", "cust123");
        // 608, whose image is missing, in Bearings > Ball Bearings > Miniature Bearings; then 6204.
        add(tapRow(tapRow(tapRow(home, R.id.rvVendor, 0), R.id.recyclerView, 0), R.id.recyclerView, 0), 0, "1");
        Activity items = deepGrooveItems(home);
        add(items, 0, "1");
        tap(items, R.id.cartLayout);
        final RecyclerView lines = next(items).findViewById(R.id.recyclerView);
        // The failed image load hides the image view of the 608 row. waitFor lets the failure
        // arrive before the check.
        waitFor(() -> row(lines, 0).findViewById(R.id.prodImageView).getVisibility() == View.GONE);
        // Binding that same row view to the 6204 line, which has an image, must make the view
        // visible again. A hidden state is thus not carried into a recycled row.
        assertEquals(View.VISIBLE, rebind(lines, 0, 1).findViewById(R.id.prodImageView).getVisibility());
    }

    @Test
    public void removingALineKeepsTheOthersAndAnEmptyCartCloses() {
        final Activity cart = cart("9800000011", "cust123");
        // Position 1 is the 6205 line, and after its removal only 6204 is left at position 0.
        // Removing that last line empties the cart, and the screen finishes itself.
        tap(row(cart, R.id.recyclerView, 1), R.id.imageView_cancle3);
        waitFor(() -> rows(cart, R.id.recyclerView) == 1);
        assertEquals("6204 Bearing", text(row(cart, R.id.recyclerView, 0), R.id.tv_ProdName));
        tap(row(cart, R.id.recyclerView, 0), R.id.imageView_cancle3);
        waitFor(cart::isFinishing);
    }

    @Test
    public void placedOrderThanksEmptiesTheCartAndIsListed() {
        final Activity cart = cart("9800000011", "cust123");
        typeQuantity(cart, 0, "14");
        // Worked total for 14 of 6204 at the 95% tier: 14 × 114.0 = 1596.0, plus 150.0 for 6205
        // gives 1746.0. GST at 18% is 314.28 and the 2% discount on the 6204 line is 31.92, so
        // 1746.0 + 314.28 minus 31.92 = 2028.36.
        waitFor(() -> total(cart, R.id.tvTotal).equals("\u20B9 2028.36"));
        tap(cart, R.id.btConfirm);
        // Confirming opens a remarks dialog. A three-character remark is refused and the dialog
        // stays open, while the longer remark places the order.
        Dialog remarks = dialog(R.id.etRemarks);
        type(remarks, R.id.etRemarks, "abc");
        tap(remarks.getWindow().getDecorView(), R.id.tvAdd);
        assertTrue("remarks need 4 characters", remarks.isShowing());
        type(remarks, R.id.etRemarks, "Deliver by Friday");
        tap(remarks.getWindow().getDecorView(), R.id.tvAdd);

        Activity thanks = next(cart);
        assertTrue(thanks instanceof ThankUActivity);
        assertEquals("Thank you! Your order has been placed.", text(thanks.getWindow().getDecorView(), R.id.tvMsg));

        // A fresh home hides the cart badge because the placed lines left the cart. The new order
        // heads My Orders with the same total and a Pending status.
        Activity home = home("9800000011", "cust123");
        assertEquals(View.GONE, home.findViewById(R.id.cart_notification).getVisibility());
        final Activity orders = myOrders(home);
        assertEquals("\u20B9 2028.36", text(row(orders, R.id.rvOrder, 0), R.id.tvAmount));
        assertEquals("Pending", text(row(orders, R.id.rvOrder, 0), R.id.tvOrderStatus));
    }

    /**
     * Opens My Orders through the drawer menu item and waits until the list has at least one row,
     * so callers can read row 0 at once. The screen must be SalesManOrdersListActivity.
     */
    static Activity myOrders(Activity home) {
        home.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view).getMenu()
                .performIdentifierAction(R.id.nav_orders, 0);
        final Activity orders = next(home);
        assertTrue(orders instanceof SalesManOrdersListActivity);
        waitFor(() -> rows(orders, R.id.rvOrder) > 0);
        return orders;
    }

    /**
     * Builds a cart line for direct DbHelper calls. The customer id is a long, while the vendor id
     * is set as text, and every line is priced at 120.0 so only customer, vendor, item and
     * quantity vary.
     */
    static OrderBean line(long customer, int vendor, String item, int quantity) {
        OrderBean line = new OrderBean();
        line.setCustomer_id(customer);
        line.setVendorId("" + vendor);
        line.setFk_item_id(item);
        line.setUnitPrice("120.0");
        line.setQuantity(quantity);
        return line;
    }

    @Test
    public void cartLinesAreKeptPerCustomerAndVendor() {
        DbHelper cart = new DbHelper(RuntimeEnvironment.getApplication());
        // The first two inserts share customer 2, vendor 11 and item 101, so they merge into one
        // line of 2 + 3 = 5. The vendor 12 and customer 3 lines stay separate.
        cart.insertOrder(line(2, 11, "101", 2));
        cart.insertOrder(line(2, 11, "101", 3));
        cart.insertOrder(line(2, 12, "101", 1));
        cart.insertOrder(line(3, 11, "101", 4));
        assertEquals(1, cart.displayCartCount("2", "11"));
        assertEquals(5, cart.displayCartProducts("2", "11", 0).get(0).getQuantity());

        // Deleting the merged line clears only the customer 2, vendor 11 cart. The other two keys
        // keep one line each.
        cart.deleteCartItem(cart.displayCartProducts("2", "11", 0).get(0));
        assertEquals(0, cart.displayCartCount("2", "11"));
        assertEquals(1, cart.displayCartCount("2", "12"));
        assertEquals(1, cart.displayCartCount("3", "11"));
    }

    @Test
    public void disabledCustomerMayNotOrder() {
        Activity cart = cart("9800000014", "cust789");
        // Customer 9800000014 is refused at confirm with a message dialog. Its text, including the
        // line break and the trailing spaces, must match exactly.
        tap(cart, R.id.btConfirm);
        TextView message = dialog(R.id.tvMsg).findViewById(R.id.tvMsg);
        assertEquals("Sorry..! No permission to place on order.\nPlease contact office.  ", message.getText().toString());
    }
}
