/*
 * Exercises catalogue browsing for a logged-in customer: category and item searches, the item
 * search screen, item details with gallery and tiered add, alternative items, quantity controls on
 * list rows, location updates across screens, and the re-binding of recycled rows. The helpers
 * open the customer home, pick the first search hit, and open a details screen once its reply is
 * shown. Each test chains them from home down to the screen under test. Some tests point a static
 * UrlConfig address at another endpoint to get a reply without the expected list, and restore it
 * in finally.
 */
package com.draritia.vendorcart;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.draritia.vendorcart.activity.AlternativeItemsListActivity;
import com.draritia.vendorcart.activity.GroupsActivity;
import com.draritia.vendorcart.activity.ItemDetailsActivity;
import com.draritia.vendorcart.activity.ItemsListActivity;
import com.draritia.vendorcart.activity.SearchItemsListActivity;
import com.draritia.vendorcart.app.UrlConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import static com.draritia.vendorcart.CustomerShoppingTest.deepGrooveItems;
import static com.draritia.vendorcart.CustomerShoppingTest.home;
import static com.draritia.vendorcart.CustomerShoppingTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest extends Screens {

    static Activity customerHome() {
        return home("9800000011", "cust123");
    }

    static Activity tapHit(final Activity screen) {
        // Waits until the search drop-down is visible and holds hits, then clicks hit 0 through
        // the adapter's own view. It returns the activity that click starts. Without the wait, a
        // click could land on a list whose reply has not yet arrived.
        final ListView hits = screen.findViewById(R.id.lvSearch);
        waitFor(() -> hits.getVisibility() == View.VISIBLE && hits.getAdapter().getCount() > 0);
        hits.performItemClick(hits.getAdapter().getView(0, null, hits), 0, 0);
        return next(screen);
    }

    /**
     * The details screen of the items list's row, once its reply is shown.
     */
    static Activity details(Activity items, int position) {
        // An empty item code means the details reply has not been shown yet. Waiting on it lets
        // callers read every field at once.
        final Activity details = tapRow(items, R.id.recyclerView, position);
        assertTrue(details instanceof ItemDetailsActivity);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tvItemCode).length() > 0);
        return details;
    }

    @Test
    public void categorySearchHitOpensItsItems() {
        // Row 0 of the home groups is Bearings. Typing "roller" in its category search gives one
        // hit, which opens the items of Roller Bearings with a single row.
        Activity categories = tapRow(customerHome(), R.id.rvVendor, 0);
        type(categories, R.id.etSearch, "roller");
        final Activity items = tapHit(categories);
        assertTrue(items instanceof ItemsListActivity);
        waitFor(() -> rows(items, R.id.recyclerView) == 1);
        assertEquals("Items of Roller Bearings", text(items.getWindow().getDecorView(), R.id.titleTv));
    }

    @Test
    public void searchesWithoutHitsSayNoResultAndKeepNoRows() {
        final Activity categories = tapRow(customerHome(), R.id.rvVendor, 0);
        type(categories, R.id.etSearch, "zzz");
        // No hit on the category screen shows the no-result label.
        waitFor(() -> categories.findViewById(R.id.tvNoResult).getVisibility() == View.VISIBLE);

        Activity home = customerHome();
        tap(home, R.id.ivSearch);
        final Activity search = next(home);
        type(search, R.id.etSearch, "6204");
        waitFor(() -> rows(search, R.id.recyclerView) == 1);
        type(search, R.id.etSearch, "zzz");
        waitFor(() -> search.findViewById(R.id.tvNoResult).getVisibility() == View.VISIBLE);
        // Both the adapter row count and the laid-out children must be zero. This proves the rows
        // of the previous 6204 search are gone from the view, not just from the data.
        assertEquals(0, rows(search, R.id.recyclerView));
        final RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(0, list.getChildCount());

        type(search, R.id.etSearch, "6204");
        // Waiting for one shown row first means the clearing checked below starts from a filled
        // list.
        waitFor(() -> rows(search, R.id.recyclerView) == 1 && list.getChildCount() == 1);
        // The search address is a static field. Swapping it for the slider endpoint yields a reply
        // without an item list, which must also clear the list. The finally block restores it so
        // later tests query the real search.
        String url = UrlConfig.URL_ITEM_SEARCH;
        // A reply without the item list.
        UrlConfig.URL_ITEM_SEARCH = UrlConfig.URL + "Mobileapi/getslider";
        try {
            type(search, R.id.etSearch, "6205");
            waitFor(() -> list.getChildCount() == 0);
        } finally {
            UrlConfig.URL_ITEM_SEARCH = url;
        }
    }

    @Test
    public void inlineItemSearchOpensTheItemsDetails() {
        Activity items = deepGrooveItems(customerHome());
        // The inline search on the items list opens the hit's details directly rather than another
        // list. B6205 is the item code of 6205.
        type(items, R.id.etSearch, "6205");
        final Activity details = tapHit(items);
        assertTrue(details instanceof ItemDetailsActivity);
        waitFor(() -> text(details.getWindow().getDecorView(), R.id.tvItemCode).equals("B6205"));
    }

    @Test
    public void searchScreenListsItemsWithAddAlternativesAndDetails() {
        Activity home = customerHome();
        tap(home, R.id.ivSearch);
        final Activity search = next(home);
        assertTrue(search instanceof SearchItemsListActivity);
        type(search, R.id.etSearch, "bearing");
        // "bearing" matches five items. The first row, 6204, has an alternative, so its link is
        // shown and opens the alternatives list, while the add link opens the quantity dialog.
        waitFor(() -> rows(search, R.id.recyclerView) == 5);
        View first = row(search, R.id.recyclerView, 0);
        assertEquals("6204 Bearing", text(first, R.id.tvName));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvAltItem).getVisibility());
        tap(first, R.id.tvAltItem);
        assertTrue(next(search) instanceof AlternativeItemsListActivity);
        tap(first, R.id.tvAddItem);
        dialog(R.id.etQty);
    }

    @Test
    public void detailsShowGalleryStockPricesAndZoom() {
        Activity details = details(deepGrooveItems(customerHome()), 0);
        View screen = details.getWindow().getDecorView();
        assertEquals("6204 Bearing", text(screen, R.id.tvItemName));
        assertEquals("Available", text(screen, R.id.tvAvailable));
        assertEquals("120.0\u20B9", text(screen, R.id.tvItemMrp));
        assertEquals("Deep groove ball bearing", text(screen, R.id.tvItemDesc));
        ViewPager pager = details.findViewById(R.id.pager);
        // 6204 has three gallery images.
        assertEquals(3, pager.getAdapter().getCount());

        // The pager must be measured and laid out before its pages exist as children, or
        // getChildAt(0) has no page to tap. Tapping the image then opens a zoom dialog holding a
        // SubsamplingScaleImageView.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 800);
        tap(pager.getChildAt(0), R.id.image);
        Dialog zoom = dialog(R.id.ivImage);
        assertTrue(zoom.findViewById(R.id.ivImage) instanceof SubsamplingScaleImageView);
    }

    @Test
    public void itemWithoutImagesShowsItsNameBanner() {
        // Row 2 of the list is 6206, which has no images. The pager is empty, the name banner
        // stands in for the gallery, and stock reads Not Available.
        Activity details = details(deepGrooveItems(customerHome()), 2);
        assertEquals(0, ((ViewPager) details.findViewById(R.id.pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, details.findViewById(R.id.itemName_).getVisibility());
        assertEquals("Not Available", text(details.getWindow().getDecorView(), R.id.tvAvailable));
    }

    @Test
    public void detailsAddPricesStockItemsFromTheTiers() {
        Activity items = deepGrooveItems(customerHome());
        Activity details = details(items, 0);
        tap(details, R.id.iv_itemAdd);
        Dialog add = dialog(R.id.etQty);
        // The add dialog shows its quantity-discount text. 12 units then go into the cart.
        assertEquals(View.VISIBLE, add.findViewById(R.id.tvQtyDiscount).getVisibility());
        type(add, R.id.etQty, "12");
        tap(add.getWindow().getDecorView(), R.id.tvAdd);
        // Reopening the add dialog still shows the MRP of 120.0, because the tier price applies to
        // the cart line. The cart shows 114.0, which is 95% of 120.0, for the 12 units.
        tap(details, R.id.iv_itemAdd);
        assertEquals("Price : \u20B9 120.0", text(dialog(R.id.etQty).getWindow().getDecorView(), R.id.tvPrice));
        tap(details, R.id.badge_layout);
        Activity cart = next(details);
        assertEquals("114.0 \u20B9", text(row(cart, R.id.recyclerView, 0), R.id.tvMrpPrice));
    }

    @Test
    public void alternativesListWithQuantityControls() {
        Activity items = deepGrooveItems(customerHome());
        tap(row(items, R.id.recyclerView, 0), R.id.tvAltItem);
        final Activity alternatives = next(items);
        assertTrue(alternatives instanceof AlternativeItemsListActivity);
        // 6204 has two alternatives, with 6205 first, and an alternative row hides its own
        // alternatives link. Plus takes its quantity from 1 to 2 and minus back to 1. The row is
        // looked up again after each tap.
        waitFor(() -> rows(alternatives, R.id.recyclerView) == 2);
        View first = row(alternatives, R.id.recyclerView, 0);
        assertEquals("6205 Bearing", text(first, R.id.tvName));
        assertEquals(View.GONE, first.findViewById(R.id.tvAltItem).getVisibility());
        tap(first, R.id.tvPlus);
        assertEquals("2", text(row(alternatives, R.id.recyclerView, 0), R.id.tvQty2));
        tap(row(alternatives, R.id.recyclerView, 0), R.id.tvMinus);
        assertEquals("1", text(row(alternatives, R.id.recyclerView, 0), R.id.tvQty2));
    }

    @Test
    public void plusAndMinusOnAnItemRowChangeItsQuantity() {
        Activity items = deepGrooveItems(customerHome());
        // Row 1's quantity starts at 1: two taps on plus give 3 and one on minus gives 2. Each tap
        // re-reads the row so the check sees the view bound after the change.
        tap(row(items, R.id.recyclerView, 1), R.id.tvPlus);
        tap(row(items, R.id.recyclerView, 1), R.id.tvPlus);
        assertEquals("3", text(row(items, R.id.recyclerView, 1), R.id.tvQty2));
        tap(row(items, R.id.recyclerView, 1), R.id.tvMinus);
        assertEquals("2", text(row(items, R.id.recyclerView, 1), R.id.tvQty2));
    }

    @Test
    public void closedScreensStopTheirLocationUpdates() {
        // Fine location is granted first so the screens can register for location updates.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity home = customerHome();
        Activity categories = tapRow(home, R.id.rvVendor, 0);
        Activity items = deepGrooveItems(home);
        tap(row(items, R.id.recyclerView, 0), R.id.tvAltItem);
        Activity alternatives = next(items);
        tap(home, R.id.ivSearch);
        // The search screen is next(home) after the search icon tap, and GroupsActivity is opened
        // directly. Each of the six screens must be a listener before it is closed and none after,
        // so each removes its own registration when closed.
        List<Activity> screens = Arrays.asList(home, categories, items, alternatives, next(home), open(GroupsActivity.class));
        LocationManager gps = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        assertFalse(shadowOf(gps).getLocationUpdateListeners().isEmpty());
        for (Activity screen : screens) {
            assertTrue(screen.getClass().getSimpleName(), shadowOf(gps).getLocationUpdateListeners().contains(screen));
            close(screen);
            assertFalse(screen.getClass().getSimpleName(), shadowOf(gps).getLocationUpdateListeners().contains(screen));
        }
    }

    @Test
    public void recycledRowsShowTheirImageAndAlternativeAgainAndAStaleTapIsIgnored() {
        Activity home = customerHome();
        RecyclerView groups = home.findViewById(R.id.rvVendor);
        // A tap that arrives while the group rows are being bound again must not open anything, so
        // home has started no activity.
        tapWhileRebinding(groups);
        assertNull(started(home));
        // Hand Tools has no image, Bearings has one.
        assertEquals(View.VISIBLE, rebind(groups, 1, 0).findViewById(R.id.imageView).getVisibility());

        RecyclerView items = deepGrooveItems(home).findViewById(R.id.recyclerView);
        // 6206 has no image and 6205 no alternative; 6204 has both.
        assertEquals(View.VISIBLE, rebind(items, 2, 0).findViewById(R.id.imageView).getVisibility());
        assertEquals(View.VISIBLE, rebind(items, 1, 0).findViewById(R.id.tvAltItem).getVisibility());
    }
}
