/*
 * Loads the four gradient background drawables from the app's resources and returns them in a
 * fixed order, index 0 to 3 matching _gradient_bg_1 to _gradient_bg_4. Each call loads fresh
 * drawables and overwrites the shared static array.
 */
package com.draritia.vendorcart.app;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.draritia.vendorcart.R;

public class DrawableBgResource {

    static Drawable bgArray[];

    public static Drawable[] getDrawableBgResource(Context context) {
        bgArray = new Drawable[]{context.getResources().getDrawable(R.drawable._gradient_bg_1),
                context.getResources().getDrawable(R.drawable._gradient_bg_2),
                context.getResources().getDrawable(R.drawable._gradient_bg_3),
                context.getResources().getDrawable(R.drawable._gradient_bg_4)};
        return bgArray;
    }

}
