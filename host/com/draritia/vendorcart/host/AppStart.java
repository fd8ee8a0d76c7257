// The start of the app on this machine's host, Robolectric: a host's example, not a test (surefire's
// default run leaves it out). It starts the backend stand-in, launches the manifest's MAIN/LAUNCHER
// activity, prints the texts the screen shows and writes a picture of it to target/start.png.
// Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package com.draritia.vendorcart.host;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

import vendorcart.backend.BackendStub;

/**
 * Robolectric runs this on the host JVM; native graphics mode makes root.draw below paint real
 * pixels into the bitmap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Started before the activity is built, so whatever the activity's setup does finds it
        // already running.
        BackendStub.start();
        // setPackage limits the query to this app's own activities, so the launcher entry comes
        // from this manifest alone.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match; with no MAIN/LAUNCHER activity in the manifest, get(0) throws
        // IndexOutOfBoundsException.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // setup() drives create, start, resume and visible, so the view tree is laid out and the
        // decor view has a real size before it is printed and drawn.
        Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(info.activityInfo.name), launcher)
                .setup().get();

        System.out.println("Screen: " + info.activityInfo.name);
        print(screen.getWindow().getDecorView());

        View root = screen.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap throw
        // IllegalArgumentException.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory, so target/ must already exist
        // there.
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/start.png");
    }

    /**
     * Depth-first walk in child order; a view that isn't VISIBLE is skipped with its whole
     * subtree. EditText is tested first because it is also a TextView: it prints its hint in
     * brackets, then its text even when empty. Other TextViews, buttons included, print only when
     * their text is non-empty.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            System.out.println("  [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
