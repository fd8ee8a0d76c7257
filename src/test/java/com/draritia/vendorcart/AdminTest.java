/*
 * Runs the admin screens under Robolectric, from logging in as admin through the order tabs, the
 * date filter, the profile lists, acting as salesman for a customer, item prices, the cart and its
 * quantity rules. The helpers chain together: adminHome feeds profile, profile feeds
 * actAsSalesmanFor, and that feeds cartFor, with each step waiting for the next screen's list to
 * load. Order numbers, customers and prices in the checks come from the data the app loads during
 * these tests, so every expectation depends on that data.
 */
package com.draritia.vendorcart;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.draritia.vendorcart.activity.AlternativeItemsListActivity;
import com.draritia.vendorcart.activity.CartDetailActivityForAdmin;
import com.draritia.vendorcart.activity.GroupsActivity;
import com.draritia.vendorcart.activity.HomeNewActivity;
import com.draritia.vendorcart.activity.OrderDetailActivity;
import com.draritia.vendorcart.activity.OrdersListActivity;
import com.draritia.vendorcart.activity.ThankUActivity;
import com.draritia.vendorcart.customer.CustomersListActivity;
import com.draritia.vendorcart.fragment.FragmentAcceptedOrder;
import com.draritia.vendorcart.fragment.FragmentHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static com.draritia.vendorcart.CartAndOrderTest.typeQuantity;
import static com.draritia.vendorcart.CustomerAccountTest.prefs;
import static com.draritia.vendorcart.CustomerAccountTest.profileRow;
import static com.draritia.vendorcart.CustomerShoppingTest.add;
import static com.draritia.vendorcart.CustomerShoppingTest.deepGrooveItems;
import static com.draritia.vendorcart.SalesmanTest.orderNumbers;
import static com.draritia.vendorcart.SalesmanTest.placeOrder;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdminTest extends Screens {

    /**
     * Logs in with the admin credentials; the cast holds because the admin lands on
     * HomeNewActivity.
     */
    static HomeNewActivity adminHome() {
        return (HomeNewActivity) login("admin", "admin123");
    }

    /**
     * Returns the order list of the first fragment of the given class that the activity holds, and
     * fails naming the class when no such fragment exists yet.
     */
    static RecyclerView tab(FragmentActivity home, Class<? extends Fragment> tab) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(fragment)) {
                return fragment.getView().findViewById(R.id.rvOrder);
            }
        }
        throw new AssertionError(tab.getName());
    }

    /**
     * Collects the text of one view id from every adapter position in order, giving for example
     * the order numbers of a tab.
     */
    static List<String> column(final RecyclerView list, int id) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            values.add(text(row(list, i), id));
        }
        return values;
    }

    /**
     * Picks the item with the title in the popup menu that is showing.
     */
    static void popupItem(String title) {
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View root = WindowManagerGlobal.getInstance().getRootView(name);
            ListView list = find(root);
            for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
                if (list.getAdapter().getItem(i).toString().equals(title)) {
                    list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                    return;
                }
            }
        }
        throw new AssertionError(title);
    }

    /**
     * Depth-first search returning the first ListView in the tree, or null when there is none.
     */
    static ListView find(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * The filter's custom range, the from date picked with the date picker.
     */
    static void customRange(Activity screen, int year, int month, int day, String to) {
        tap(screen, R.id.ivFilter);
        popupItem("Custom");
        Dialog range = dialog(R.id.etFromDate);
        tap(range.getWindow().getDecorView(), R.id.etFromDate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The main looper is idled so posted work finishes before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Calendar months are 0-based, so 2026, DECEMBER (11), 1 must read "01-12-2026".
        assertEquals(String.format(Locale.ROOT, "%02d-%02d-%d", day, month + 1, year),
                ((EditText) range.findViewById(R.id.etFromDate)).getText().toString());
        type(range, R.id.etToDate, to);
        tap(range.getWindow().getDecorView(), R.id.tvSend);
    }

    /**
     * Opens the customer list from the admin profile, searches for one customer, picks it, and
     * returns the groups screen that picking leads to.
     */
    static Activity actAsSalesmanFor(String customer) {
        final Activity customers = profileRow(profile(adminHome()), "Customer List");
        // Waits for the list to load before setting the query, so the search filters the full list
        // rather than an empty one.
        waitFor(() -> rows(customers, R.id.rvVendor) >= 4);
        ((SearchView) customers.findViewById(R.id.searchView)).setQuery(customer, false);
        // The query must leave exactly one customer, so the tap hits the intended row.
        waitFor(() -> rows(customers, R.id.rvVendor) == 1);
        row(customers, R.id.rvVendor, 0).performClick();
        final Activity groups = next(customers);
        waitFor(() -> rows(groups, R.id.rvVendor) > 0);
        return groups;
    }

    /**
     * The cart of the admin acting for the customer, holding the quantity of 6204.
     */
    static Activity cartFor(String customer, String quantity) {
        // Goes from the groups screen to the item list, sets the first item's quantity, and
        // returns the screen opened from the cart icon.
        Activity items = deepGrooveItems(actAsSalesmanFor(customer));
        add(items, 0, quantity);
        tap(items, R.id.cartLayout);
        return next(items);
    }

    static Activity profile(HomeNewActivity home) {
        tap(home, R.id.ivProfile);
        return next(home);
    }

    @Test
    public void homeTabsListPendingAndAcceptedOrders() {
        final HomeNewActivity home = adminHome();
        ViewPager pager = home.findViewById(R.id.view_pager);
        pager.setCurrentItem(1);
        assertEquals("Pending Orders", pager.getAdapter().getPageTitle(0));
        assertEquals("Accepted Orders", pager.getAdapter().getPageTitle(1));
        // Lists load asynchronously, so counts are polled with waitFor instead of read once.
        waitFor(() -> column(tab(home, FragmentAcceptedOrder.class), R.id.tvOrderNo).size() == 2);
        assertTrue(column(tab(home, FragmentAcceptedOrder.class), R.id.tvOrderNo).contains("ORD-0005"));
        waitFor(() -> column(tab(home, FragmentHome.class), R.id.tvOrderNo).contains("ORD-0001"));
        for (String status : column(tab(home, FragmentHome.class), R.id.tvOrderStatus)) {
            assertEquals("Pending", status);
        }

        row(tab(home, FragmentHome.class), 0).performClick();
        final Activity details = next(home);
        assertTrue(details instanceof OrderDetailActivity);
        waitFor(() -> rows(details, R.id.recyclerView) > 0);
        assertEquals(View.GONE, details.findViewById(R.id.tvCsvEmail).getVisibility());
    }

    @Test
    public void dateFilterNarrowsBothTabs() {
        final HomeNewActivity home = adminHome();
        ((ViewPager) home.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitFor(() -> tab(home, FragmentAcceptedOrder.class).getAdapter().getItemCount() == 2);
        customRange(home, 2026, Calendar.DECEMBER, 1, "05-12-2026");
        waitFor(() -> column(tab(home, FragmentAcceptedOrder.class), R.id.tvOrderNo).toString().equals("[ORD-0002]"));
        waitFor(() -> tab(home, FragmentHome.class).getAdapter().getItemCount() == 0);

        tap(home, R.id.ivFilter);
        popupItem("Last 15 days");
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DATE, -15);
        // Worked out the same way as DateRangeFilter, today minus fifteen days as yyyy-MM-dd, so
        // the string comparison below orders dates correctly only while the shown dates use that
        // same form.
        final String since = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(from.getTime());
        waitFor(() -> !column(tab(home, FragmentAcceptedOrder.class), R.id.tvOrderNo).contains("ORD-0002"));
        for (String date : column(tab(home, FragmentAcceptedOrder.class), R.id.tvDate)) {
            assertTrue(date, date.compareTo(since) >= 0);
        }

        tap(home, R.id.ivFilter);
        popupItem("All");
        waitFor(() -> column(tab(home, FragmentAcceptedOrder.class), R.id.tvOrderNo).size() == 2);
    }

    @Test
    public void profileOrderListsWithTheirFilter() {
        Activity profile = profile(adminHome());
        Activity completed = profileRow(profile, "Completed Orders");
        assertTrue(completed instanceof OrdersListActivity);
        assertEquals("[ORD-0003]", orderNumbers(completed).toString());
        assertEquals("[ORD-0004]", orderNumbers(profileRow(profile, "Canceled Orders")).toString());

        final Activity accepted = profileRow(profile, "Accepted Orders");
        assertEquals(2, orderNumbers(accepted).size());
        customRange(accepted, 2026, Calendar.DECEMBER, 1, "05-12-2026");
        waitFor(() -> rows(accepted, R.id.rvOrder) == 1);
        assertEquals("[ORD-0002]", orderNumbers(accepted).toString());
    }

    @Test
    public void customerListFiltersAndPickingActsAsSalesman() {
        Activity groups = actAsSalesmanFor("meena");
        assertTrue(groups instanceof GroupsActivity);
        assertEquals("Meena Stores", text(groups.getWindow().getDecorView(), R.id.tvCustomer));
        assertEquals(1, prefs().getInt("ADMIN_SALES_MAN", 0));
        assertEquals(12, prefs().getInt("VENDOR_ID", 0));

        Activity customers = open(CustomersListActivity.class);
        customers.onBackPressed();
        assertTrue(next(customers) instanceof HomeNewActivity);
    }

    @Test
    public void itemsShowMrpAndSdpAndQuantityControlsWork() {
        Activity items = deepGrooveItems(actAsSalesmanFor("ravi"));
        View first = row(items, R.id.recyclerView, 0);
        assertEquals("MRP \u20B9 120.0", text(first, R.id.tvPrice));
        assertEquals("SDP \u20B9 100.0", text(first, R.id.tvNrp));
        tap(first, R.id.tvPlus);
        assertEquals("2", text(row(items, R.id.recyclerView, 0), R.id.tvQty2));

        tap(row(items, R.id.recyclerView, 0), R.id.tvAltItem);
        final Activity alternatives = next(items);
        assertTrue(alternatives instanceof AlternativeItemsListActivity);
        waitFor(() -> rows(alternatives, R.id.recyclerView) == 2);
        assertEquals("SDP \u20B9 130.0", text(row(alternatives, R.id.recyclerView, 0), R.id.tvNrp));
        tap(row(alternatives, R.id.recyclerView, 0), R.id.tvPlus);
        assertEquals("2", text(row(alternatives, R.id.recyclerView, 0), R.id.tvQty2));
    }

    @Test
    public void adminCartOfferSwitchPricesAtSdpAndOrders() {
        Activity cart = cartFor("ravi", "5");
        assertTrue(cart instanceof CartDetailActivityForAdmin);
        assertEquals("600.0", text(cart.getWindow().getDecorView(), R.id.tvPrice));
        assertEquals("SDP : 100.0 \u20B9", "SDP : " + text(row(cart, R.id.recyclerView, 0), R.id.tvSdpPrice));
        tap(cart, R.id.on_off_switch);
        assertEquals("Offer Enabled", text(cart.getWindow().getDecorView(), R.id.tvOffered));
        assertEquals("500.0", text(cart.getWindow().getDecorView(), R.id.tvPrice));
        assertTrue(placeOrder(cart) instanceof ThankUActivity);
    }

    @Test
    public void disabledCustomerAsksBeforePosting() {
        Activity cart = cartFor("closed", "1");
        tap(cart, R.id.btConfirm);
        waitFor(() -> dialogShows("The Customer has been disabled.."));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvAdd);
        assertFalse(dialogShows("The Customer has been disabled.."));
        dialog(R.id.etRemarks);
    }

    @Test
    public void adminRowsRecycleWholeAndAStaleTapIsIgnored() {
        Activity items = deepGrooveItems(actAsSalesmanFor("ravi"));
        RecyclerView list = items.findViewById(R.id.recyclerView);
        tapWhileRebinding(list);
        assertNull(started(items));
        // 6206 has no image and 6205 no alternative; 6204 has both.
        assertEquals(View.VISIBLE, rebind(list, 2, 0).findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, rebind(list, 1, 0).findViewById(R.id.tvAltItem).getVisibility());

        tap(row(items, R.id.recyclerView, 0), R.id.tvAltItem);
        final Activity alternatives = next(items);
        waitFor(() -> rows(alternatives, R.id.recyclerView) == 2);
        // The alternatives 6205 and 6206; 6206 has no image.
        RecyclerView others = alternatives.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, rebind(others, 1, 0).findViewById(R.id.imageView).getVisibility());
    }

    @Test
    public void adminCartQuantityRefusesZeroAndTakesAtMostNineDigits() {
        final Activity cart = cartFor("ravi", "5");
        typeQuantity(cart, 0, "0");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("5", text(row(cart, R.id.recyclerView, 0), R.id.tv_qty));
        typeQuantity(cart, 0, "123456789012");
        waitFor(() -> text(row(cart, R.id.recyclerView, 0), R.id.tv_qty).equals("123456789"));
    }
}
