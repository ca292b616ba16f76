/*
 * Source-only IntDef that limits int parameters to four corner indices, 0 to 3, running clockwise
 * from top-left.
 */
package com.dorvilio.ai.view.blurview.enu;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({BlurCorner.TOP_LEFT,BlurCorner.TOP_RIGHT,BlurCorner.BOTTOM_RIGHT,BlurCorner.BOTTOM_LEFT})
@Retention(RetentionPolicy.SOURCE)
public @interface BlurCorner {
     int TOP_LEFT = 0;
     int TOP_RIGHT = TOP_LEFT + 1;
     int BOTTOM_RIGHT = TOP_RIGHT + 1;
     int BOTTOM_LEFT = BOTTOM_RIGHT + 1;
}
