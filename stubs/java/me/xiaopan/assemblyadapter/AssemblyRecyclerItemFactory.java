/*
 * Stand-in for me.xiaopan:assemblyadapter (not served by any registry): makes the items for the
 * data it is the target of.
 */
package me.xiaopan.assemblyadapter;

import android.view.ViewGroup;

public abstract class AssemblyRecyclerItemFactory<ITEM extends AssemblyRecyclerItem> {
    private AssemblyRecyclerAdapter adapter;

    public abstract boolean isTarget(Object data);

    public abstract ITEM createAssemblyItem(ViewGroup parent);

    public AssemblyRecyclerAdapter getAdapter() {
        return adapter;
    }

    void setAdapter(AssemblyRecyclerAdapter adapter) {
        this.adapter = adapter;
    }
}
