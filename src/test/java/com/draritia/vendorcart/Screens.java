package com.draritia.vendorcart;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.draritia.vendorcart.activity.LoginActivity;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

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

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent());
    }

    /**
     * Runs the main looper until the condition holds: Volley answers on it.
     */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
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
}
