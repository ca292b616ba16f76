/*
 * Source-only IntDef that limits blur shape values to rectangle 0, circle 1 and oval 2.
 */
package com.dorvilio.ai.view.blurview.enu;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({BlurMode.MODE_RECTANGLE,BlurMode.MODE_CIRCLE,BlurMode.MODE_OVAL})
@Retention(RetentionPolicy.SOURCE)
public @interface BlurMode {
    int MODE_RECTANGLE = 0;
    int MODE_CIRCLE = 1;
    int MODE_OVAL = 2;
}
