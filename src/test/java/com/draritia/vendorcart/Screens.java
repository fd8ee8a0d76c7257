package com.draritia.vendorcart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;

import com.draritia.vendorcart.activity.LoginActivity;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import vendorcart.backend.BackendStub;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's screens as a user would, against the backend stand-in.
 */
public abstract class Screens {

    @BeforeClass
    public static void startBackend() throws Exception {
        BackendStub.start();
    }

    private static final Map<Activity, ActivityController<?>> opened = new WeakHashMap<>();

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.put(controller.get(), controller);
        return controller.get();
    }

    /**
     * Takes the screen through leaving it for another and coming back to it.
     */
    public static void comeBack(Activity screen) {
        opened.get(screen).pause().stop().restart().resume();
    }

    /**
     * Closes the screen, as leaving it for good does.
     */
    public static void close(Activity screen) {
        opened.get(screen).pause().stop().destroy();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /**
     * Runs the main looper until the condition holds: Volley answers on it. The looper's clock
     * keeps pace with the real one, which the screens' search delays read.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                if (condition.call()) {
                    return;
                }
                Thread.sleep(50);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out");
    }

    /**
     * The next app screen the given one started, or null; permission requests are passed over.
     */
    public static Intent started(Activity from) {
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null) {
                return i;
            }
        }
        return null;
    }

    /**
     * The screen the given one started, opened with its intent.
     */
    @SuppressWarnings("unchecked")
    public static Activity next(final Activity from) {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = started(from)) != null);
        try {
            Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return open(screen, started[0]);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    public static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        View view = screen.findViewById(id);
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static LoginActivity loginScreen(String user, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.editText3, user);
        type(login, R.id.editTextPassword, password);
        tap(login, R.id.button);
        return login;
    }

    /**
     * Logs in and returns the home screen the login opened.
     */
    public static Activity login(String user, String password) {
        return next(loginScreen(user, password));
    }

    /**
     * Taps the control of the list's row that opens the quantity dialog, types the quantity there
     * and confirms it.
     */
    public static void enterQuantity(Activity screen, int position, int control, String quantity) {
        tap(row(screen, R.id.recyclerView, position), control);
        Dialog dialog = dialog(R.id.etQty);
        type(dialog, R.id.etQty, quantity);
        tap(dialog.getWindow().getDecorView(), R.id.tvAdd);
    }

    /**
     * The view of the row at the position in the list, laid out so that its rows are bound.
     */
    public static View row(Activity screen, int listId, int position) {
        return row((RecyclerView) screen.findViewById(listId), position);
    }

    public static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Binds the holder of the list's row at one position to the item at another, as scrolling
     * recycles it, and returns its view.
     */
    @SuppressWarnings("unchecked")
    public static View rebind(RecyclerView list, int from, int to) {
        row(list, from);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(from);
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(holder, to);
        return holder.itemView;
    }

    /**
     * Taps the list's first row while the list is being rebound, when the row has no position.
     */
    public static void tapWhileRebinding(RecyclerView list) {
        View first = row(list, 0);
        list.getAdapter().notifyDataSetChanged();
        first.performClick();
    }

    public static int rows(Activity screen, int listId) {
        RecyclerView.Adapter<?> adapter = ((RecyclerView) screen.findViewById(listId)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dialog shown last, once it is one that holds the view with the id.
     */
    public static Dialog dialog(final int id) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Whether a progress dialog is showing, as while a request runs.
     */
    public static boolean busy() {
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof ProgressDialog && shown.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether the dialog shown last shows the text.
     */
    public static boolean dialogShows(String text) {
        Dialog last = ShadowDialog.getLatestDialog();
        return last != null && last.isShowing() && shown(last.getWindow().getDecorView(), text) != null;
    }

    /**
     * The shown text view whose text starts with the given text, or null.
     */
    public static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().startsWith(text)) {
            return (TextView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = shown(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static TextView shown(Activity screen, String text) {
        return shown(screen.getWindow().getDecorView(), text);
    }
}
