/*
 * Stand-in for com.renj:pagestatuscontroller (not served by any registry): the app-wide table of
 * the layout shown for each page status (100 loading, 101 empty, 102 content, 103 no network,
 * 104 error, 105 unknown).
 */
package com.renj.pagestatuscontroller;

import android.util.SparseIntArray;

public final class RPageStatusManager {
    private static final RPageStatusManager INSTANCE = new RPageStatusManager();
    private final SparseIntArray layouts = new SparseIntArray();

    public static RPageStatusManager getInstance() {
        return INSTANCE;
    }

    public RPageStatusManager addPageStatusView(int pageStatus, int layoutId) {
        layouts.put(pageStatus, layoutId);
        return this;
    }

    int getLayoutId(int pageStatus) {
        return layouts.get(pageStatus, 0);
    }
}
