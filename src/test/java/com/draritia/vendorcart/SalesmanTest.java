/*
 * Runs the salesman's flows: his assigned customers, picking one to shop for, placing an order for
 * it and finding it in his lists, a customer's outstanding screen with its call chooser, the
 * drawer's order and profile lists, the warning for an order without email, a disabled customer,
 * and logout. The helpers chain like those in CustomerShoppingTest: salesmanHome waits for the
 * customer list, pick opens a customer's groups, and placeOrder confirms a cart with remarks.
 * Orders saved by one test stay in BackendStub for the rest of the JVM. So lists are checked for
 * what they contain or leave out, except where only accepted orders are listed.
 */
package com.draritia.vendorcart;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.draritia.vendorcart.activity.GroupsActivity;
import com.draritia.vendorcart.activity.LoginActivity;
import com.draritia.vendorcart.activity.SalesManOrdersListActivity;
import com.draritia.vendorcart.activity.ThankUActivity;
import com.draritia.vendorcart.customer.CustomerOutstandingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static com.draritia.vendorcart.CustomerAccountTest.drawer;
import static com.draritia.vendorcart.CustomerAccountTest.prefs;
import static com.draritia.vendorcart.CustomerAccountTest.profileRow;
import static com.draritia.vendorcart.CustomerShoppingTest.add;
import static com.draritia.vendorcart.CustomerShoppingTest.deepGrooveItems;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SalesmanTest extends Screens {

    static Activity salesmanHome() {
        final Activity home = login("salesman", "sales123");
        // The customer list arrives after the home opens, so rows are counted only once the looper
        // has run the reply.
        waitFor(() -> rows(home, R.id.rvVendor) > 0);
        return home;
    }

    /**
     * The groups of the customer in the salesman's list at the position.
     */
    static Activity pick(Activity home, int position) {
        row(home, R.id.rvVendor, position).performClick();
        final Activity groups = next(home);
        // The groups screen loads its own list after it opens, so pick waits for it too.
        waitFor(() -> rows(groups, R.id.rvVendor) > 0);
        return groups;
    }

    static List<String> orderNumbers(final Activity orders) {
        // Waits for the first rows, then reads every row. row lays the list out 6000 pixels tall,
        // so each row of a short list has a bound holder.
        waitFor(() -> rows(orders, R.id.rvOrder) > 0);
        List<String> numbers = new ArrayList<>();
        for (int i = 0; i < rows(orders, R.id.rvOrder); i++) {
            numbers.add(text(row(orders, R.id.rvOrder, i), R.id.tvOrderNo));
        }
        return numbers;
    }

    /**
     * Places the order of the cart screen, with remarks.
     */
    static Activity placeOrder(Activity cart) {
        tap(cart, R.id.btConfirm);
        // The dialog is looked up by its etRemarks field, so an earlier dialog is not mistaken for
        // the remarks one.
        Dialog remarks = dialog(R.id.etRemarks);
        type(remarks, R.id.etRemarks, "Salesman visit");
        tap(remarks.getWindow().getDecorView(), R.id.tvAdd);
        return next(cart);
    }

    @Test
    public void assignedCustomersAndPickingOneOpensItsGroups() {
        Activity home = salesmanHome();
        assertEquals(3, rows(home, R.id.rvVendor));
        assertEquals("Ravi Traders", text(row(home, R.id.rvVendor, 0), R.id.tvName));
        Activity groups = pick(home, 0);
        assertTrue(groups instanceof GroupsActivity);
        // Picking Ravi Traders, row 0, stores that customer's user id, 11, under VENDOR_ID.
        assertEquals(11, prefs().getInt("VENDOR_ID", 0));
        assertEquals(View.VISIBLE, groups.findViewById(R.id.ivOrders).getVisibility());
        assertEquals(2, rows(groups, R.id.rvVendor));
    }

    @Test
    public void orderIsSavedForTheChosenCustomerAndListedUnderIt() {
        Activity groups = pick(salesmanHome(), 0);
        Activity items = deepGrooveItems(groups);
        add(items, 0, "2");
        tap(items, R.id.cartLayout);
        assertTrue(placeOrder(next(items)) instanceof ThankUActivity);

        tap(groups, R.id.ivOrders);
        Activity orders = next(groups);
        assertTrue(orders instanceof SalesManOrdersListActivity);
        List<String> numbers = orderNumbers(orders);
        // The list is narrowed to the picked customer: BackendStub skips orders with another
        // vendor_id, so ORD-0002 is left out. It also walks the orders from the last one, so row 0
        // is the order just placed.
        assertFalse(numbers.contains("ORD-0002"));
        View newest = row(orders, R.id.rvOrder, 0);
        assertEquals("Ravi Traders", text(newest, R.id.tvVendor));
        // tvOrderBy shows the name of the user who placed the order, here the salesman.
        assertEquals("Sam Salesman", text(newest, R.id.tvOrderBy));
    }

    @Test
    public void customersOutstandingAndCallChooser() {
        Activity home = salesmanHome();
        // ivCall on row 1 opens that customer's outstanding screen. Dialling happens only from
        // there.
        tap(row(home, R.id.rvVendor, 1), R.id.ivCall);
        final Activity outstanding = next(home);
        assertTrue(outstanding instanceof CustomerOutstandingActivity);
        waitFor(() -> rows(outstanding, R.id.rvVendor) == 1);
        assertEquals("Meena Stores", text(outstanding.getWindow().getDecorView(), R.id.tvLedgerName));
        tap(outstanding, R.id.ivCall);
        ListView numbers = dialog(R.id.lvCall).findViewById(R.id.lvCall);
        assertEquals(2, numbers.getAdapter().getCount());
        // Item 1 is the second of the customer's two numbers.
        numbers.performItemClick(numbers.getAdapter().getView(1, null, numbers), 1, 1);
        Intent dial = shadowOf(outstanding).getNextStartedActivity();
        // Other intents may have been started before the dial; they are skipped until ACTION_DIAL
        // turns up.
        while (!Intent.ACTION_DIAL.equals(dial.getAction())) {
            dial = shadowOf(outstanding).getNextStartedActivity();
        }
        assertEquals("tel:9800000013", dial.getDataString());
    }

    @Test
    public void drawerOrdersAreAllOfHisCustomers() {
        List<String> numbers = orderNumbers(drawer(salesmanHome(), R.id.nav_orders));
        assertTrue(numbers.contains("ORD-0001"));
        assertTrue(numbers.contains("ORD-0002"));
        // The drawer list spans all his customers and his own orders, yet ORD-0005 is neither, so
        // it must be missing.
        assertFalse(numbers.contains("ORD-0005"));
    }

    @Test
    public void profileListsStayAllCustomersAfterPickingOne() {
        Activity home = salesmanHome();
        // Picking a customer first must not narrow the profile lists to that customer.
        pick(home, 0);
        Activity accepted = profileRow(drawer(home, R.id.nav_profile), "Accepted Orders");
        // Orders start as Pending, so orders placed by other tests never enter this accepted list,
        // and the exact match holds.
        assertEquals("[ORD-0002]", orderNumbers(accepted).toString());
    }

    @Test
    public void orderWithoutEmailWarnsInsteadOfMailing() {
        final Activity accepted = profileRow(drawer(salesmanHome(), R.id.nav_profile), "Accepted Orders");
        orderNumbers(accepted);
        // Row 0 of the accepted list is ORD-0002, as the profile test shows; its customer has no
        // valid email address.
        row(accepted, R.id.rvOrder, 0).performClick();
        final Activity details = next(accepted);
        waitFor(() -> rows(details, R.id.recyclerView) == 1);
        tap(details, R.id.tvCsvEmail);
        assertTrue(dialogShows("Your email address is invalid."));
    }

    @Test
    public void disabledCustomerIsRefused() {
        // The customer at position 2 is disabled. The refusal comes only on confirm, after a cart
        // has been built.
        Activity items = deepGrooveItems(pick(salesmanHome(), 2));
        add(items, 0, "1");
        tap(items, R.id.cartLayout);
        Activity cart = next(items);
        tap(cart, R.id.btConfirm);
        waitFor(() -> dialogShows("Sorry..! No permission to place on order."));
    }

    @Test
    public void logoutFromTheDrawer() {
        // drawer returns the screen the chosen item opened.
        assertTrue(drawer(salesmanHome(), R.id.nav_logout) instanceof LoginActivity);
    }
}
