/*
 * A BlurImpl that does no blurring, so blur leaves output as it is. prepare succeeds for a
 * non-null context and buffer until release is called and fails from then on. The flag is an
 * AtomicBoolean, so a release on one thread is seen by the others.
 */
package com.dorvilio.ai.view.blurview.impl;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicBoolean;

public class EmptyBlurImpl implements BlurImpl {
    private static final String TAG = "EmptyBlurImpl";
    private final AtomicBoolean mReleased = new AtomicBoolean(false);

    @Override
    public void blur(Bitmap input, Bitmap output) {
        if (mReleased.get()) {
        }
    }

    @Override
    public boolean prepare(Context context, Bitmap buffer, float radius) {
        // Null arguments fail before the released flag is checked.
        if (context == null || buffer == null) {
            return false;
        }
        return !mReleased.get();
    }

    public boolean isReleased() {
        return mReleased.get();
    }

    @Override
    public void release() {
        mReleased.set(true);
    }
}
