/*
 * Stand-in for com.renj:pagestatuscontroller (not served by any registry): shows, inside the view
 * it is bound to, the layout registered for the current page status (see RPageStatusManager);
 * status 102 (content) shows none.
 */
package com.renj.pagestatuscontroller;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class RPageStatusController {
    public static final int CONTENT = 102;

    /** Told when a view of a status layout is clicked. */
    public interface OnRPageEventListener {
        void onPageEvent(RPageStatusController controller, int pageStatus, Object object, View view, int viewId);
    }

    private ViewGroup container;
    private final SparseArray<View> statusViews = new SparseArray<>();
    private final SparseArray<SparseArray<OnRPageEventListener>> listeners = new SparseArray<>();
    private int pageStatus = CONTENT;

    public static RPageStatusController get() {
        return new RPageStatusController();
    }

    public RPageStatusController bind(View view) {
        container = view instanceof ViewGroup ? (ViewGroup) view : null;
        return this;
    }

    public RPageStatusController registerOnRPageEventListener(int pageStatus, int viewId, OnRPageEventListener listener) {
        SparseArray<OnRPageEventListener> byView = listeners.get(pageStatus);
        if (byView == null) {
            byView = new SparseArray<>();
            listeners.put(pageStatus, byView);
        }
        byView.put(viewId, listener);
        return this;
    }

    public void changePageStatus(int pageStatus) {
        this.pageStatus = pageStatus;
        for (int i = 0; i < statusViews.size(); i++) {
            statusViews.valueAt(i).setVisibility(View.GONE);
        }
        View view = getStatusRootView(pageStatus);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public int getPageStatus() {
        return pageStatus;
    }

    /** The root of the status's layout, made on first use; null for content or an unregistered status. */
    public View getStatusRootView(int pageStatus) {
        View view = statusViews.get(pageStatus);
        int layoutId = RPageStatusManager.getInstance().getLayoutId(pageStatus);
        if (view == null && container != null && pageStatus != CONTENT && layoutId != 0) {
            view = LayoutInflater.from(container.getContext()).inflate(layoutId, container, false);
            container.addView(view);
            statusViews.put(pageStatus, view);
            bindListeners(pageStatus, view);
        }
        return view;
    }

    private void bindListeners(int pageStatus, View root) {
        SparseArray<OnRPageEventListener> byView = listeners.get(pageStatus);
        if (byView == null) return;
        for (int i = 0; i < byView.size(); i++) {
            int viewId = byView.keyAt(i);
            OnRPageEventListener listener = byView.valueAt(i);
            View target = root.findViewById(viewId);
            if (target != null) {
                target.setOnClickListener(v -> listener.onPageEvent(this, pageStatus, null, v, viewId));
            }
        }
    }
}
