/*
 * Drives a customer through the shopping screens under Robolectric and checks what each screen
 * shows: the home's groups and cart badge, the lists that lead from a group to its items, the
 * quantity dialog that adds to the cart, and the discount the cart reports. The static helpers
 * build on each other: home waits for the group list after login, tapRow clicks a row and opens
 * whatever screen that starts, and deepGrooveItems chains three tapRow calls. SalesmanTest reuses
 * deepGrooveItems and add. Every test logs in afresh, but BackendStub keeps its data in memory for
 * the whole JVM.
 */
package com.draritia.vendorcart;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.draritia.vendorcart.activity.CartDetailActivity;
import com.draritia.vendorcart.activity.CategoryActivity;
import com.draritia.vendorcart.activity.ItemsListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomerShoppingTest extends Screens {

    /**
     * The customer's home, once its groups are shown.
     */
    static Activity home(String user, String password) {
        final Activity home = login(user, password);
        // login returns as soon as the home screen opens. The groups arrive in a reply handled on
        // the main looper, so rows are only counted once waitFor has run that looper.
        waitFor(() -> rows(home, R.id.rvVendor) > 0);
        return home;
    }

    static Activity tapRow(final Activity screen, int listId, int position) {
        row(screen, listId, position).performClick();
        final Activity next = next(screen);
        // A screen with no recyclerView is returned at once. Any other screen is returned only
        // after its list has rows, so callers never read a list that is still loading.
        waitFor(() -> next.findViewById(R.id.recyclerView) == null || rows(next, R.id.recyclerView) > 0);
        return next;
    }

    /**
     * Bearings > Ball Bearings > Deep Groove Bearings: items 6204, 6205 and 6206.
     */
    static Activity deepGrooveItems(Activity home) {
        // Positions follow the order in which BackendStub stores groups and categories. Reordering
        // that data moves these rows.
        Activity categories = tapRow(home, R.id.rvVendor, 0);
        Activity subCategories = tapRow(categories, R.id.recyclerView, 0);
        return tapRow(subCategories, R.id.recyclerView, 1);
    }

    /**
     * Adds the row's item through the quantity dialog.
     */
    static void add(Activity items, int position, String quantity) {
        // tvAddItem is the row's control that opens the quantity dialog. enterQuantity then types
        // into etQty and taps tvAdd.
        enterQuantity(items, position, R.id.tvAddItem, quantity);
    }

    @Test
    public void homeShowsTheSliderTheGroupsAndTheCartBadge() {
        Activity home = home("9800000011", "cust123");
        assertEquals(2, rows(home, R.id.rvVendor));
        assertEquals("Bearings", text(row(home, R.id.rvVendor, 0), R.id.tvName));
        assertTrue(shown(home, "Bearings") != null);
        // The cart starts empty here, so the badge stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.cart_notification).getVisibility());
    }

    @Test
    public void groupCategoryAndSubCategoryLeadToItems() {
        Activity categories = tapRow(home("9800000011", "cust123"), R.id.rvVendor, 0);
        assertTrue(categories instanceof CategoryActivity);
        // The leading space here and the trailing space in "Sub Category " are part of the titles;
        // the asserts compare the text exactly.
        assertEquals(" Bearings", text(categories.getWindow().getDecorView(), R.id.titleTv));
        assertEquals(2, rows(categories, R.id.recyclerView));

        Activity subCategories = tapRow(categories, R.id.recyclerView, 0);
        assertTrue(subCategories instanceof ItemsListActivity);
        assertEquals("Sub Category ", text(subCategories.getWindow().getDecorView(), R.id.titleTv));
        Activity items = tapRow(subCategories, R.id.recyclerView, 1);
        assertEquals(3, rows(items, R.id.recyclerView));
        View first = row(items, R.id.recyclerView, 0);
        assertEquals("6204 Bearing", text(first, R.id.tvName));
        assertEquals("\u20B9 120.0", text(first, R.id.tvPrice));
        assertEquals("Not Available", text(row(items, R.id.recyclerView, 2), R.id.tvAvailable));
    }

    @Test
    public void nonStockCategoryShowsItsDiscountBanner() {
        // Row 1 of the Bearings categories is a non-stock category, so its item list shows the
        // category's discount banner.
        Activity items = tapRow(tapRow(home("9800000011", "cust123"), R.id.rvVendor, 0), R.id.recyclerView, 1);
        assertEquals("5% Discount", text(items.getWindow().getDecorView(), R.id.tvDiscount));
        assertEquals(View.VISIBLE, items.findViewById(R.id.tvDiscount).getVisibility());
    }

    @Test
    public void addingTheSameItemTwiceMergesAndTheBadgeCountsLines() {
        final Activity items = deepGrooveItems(home("9800000011", "cust123"));
        add(items, 0, "3");
        assertNotNull(shown(items, "Item added to cart."));
        add(items, 0, "2");
        add(items, 1, "1");
        final TextView badge = items.findViewById(R.id.cart_notification);
        // The badge counts cart lines, not units. Three and then two of row 0 merge into one line
        // and row 1 adds a second, giving "2". waitFor is needed because the badge updates only
        // after the adds are handled.
        waitFor(() -> "2".equals(badge.getText().toString()));

        shown(items, "Go to cart").performClick();
        Activity cart = next(items);
        assertTrue(cart instanceof CartDetailActivity);
        // The merged line holds 3 + 2 = 5 units.
        assertEquals("5", text(row(cart, R.id.recyclerView, 0), R.id.tv_qty));
    }

    @Test
    public void cartQuantityMayNotPassTheStock() {
        Activity items = deepGrooveItems(home("9800000011", "cust123"));
        add(items, 1, "15");
        add(items, 1, "6");
        // The second add would bring row 1 to 15 + 6 = 21 units, which is more than that item's
        // stock, so it is refused with this dialog.
        waitFor(() -> dialogShows("Limited item quantity..!"));
    }

    @Test
    public void itemKeepsItsOwnDiscountInTheCart() {
        // NU205, non-stock at 400.0 with 5%, from the Roller Bearings list and from the search.
        Activity items = tapRow(tapRow(home("9800000011", "cust123"), R.id.rvVendor, 0), R.id.recyclerView, 1);
        add(items, 0, "1");
        tap(items, R.id.cartLayout);
        // One unit at 400.0 with 5% gives 400.0 × 5 / 100 = 20.0.
        assertEquals("20.0", text(next(items).getWindow().getDecorView(), R.id.tvDiscount));

        // The same item, reached through search under another customer, must keep its own 5%,
        // again 20.0 for one unit.
        Activity home = home("9800000015", "cust000");
        tap(home, R.id.ivSearch);
        final Activity search = next(home);
        type(search, R.id.etSearch, "NU205");
        // The list fills only after the search screen's delay, which waitFor lets pass by keeping
        // the looper's clock in step with real time.
        waitFor(() -> rows(search, R.id.recyclerView) == 1);
        add(search, 0, "1");
        tap(search, R.id.cartLayout);
        assertEquals("20.0", text(next(search).getWindow().getDecorView(), R.id.tvDiscount));
    }
}
