/*
 * Blur backend contract: prepare with a buffer and radius, blur input into output, then release.
 */
package com.dorvilio.ai.view.blurview.impl;

import android.content.Context;
import android.graphics.Bitmap;

public interface BlurImpl {
    void blur(Bitmap input, Bitmap output);

    boolean prepare(Context context, Bitmap buffer, float radius);

    void release();
}
