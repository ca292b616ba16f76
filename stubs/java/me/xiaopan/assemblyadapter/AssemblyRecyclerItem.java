/*
 * Stand-in for me.xiaopan:assemblyadapter (not served by any registry): the item (view holder) of
 * an AssemblyRecyclerAdapter, with the members the app calls.
 */
package me.xiaopan.assemblyadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class AssemblyRecyclerItem<DATA> extends RecyclerView.ViewHolder {
    private DATA data;

    public AssemblyRecyclerItem(int itemLayoutId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false));
    }

    public AssemblyRecyclerItem(View itemView) {
        super(itemView);
    }

    /** Called once, when the adapter creates the item. */
    protected void onConfigViews(Context context) {
    }

    protected abstract void onSetData(int position, DATA data);

    /** A bind with payloads; by default a full bind. */
    protected void onSetDataWithPayload(int position, DATA data, List<Object> payloads) {
        onSetData(position, data);
    }

    public void onViewHolderAttached(RecyclerView.ViewHolder holder) {
    }

    public void onViewHolderDetached(RecyclerView.ViewHolder holder) {
    }

    public DATA getData() {
        return data;
    }

    public View getItemView() {
        return itemView;
    }

    public View findViewById(int id) {
        return itemView.findViewById(id);
    }

    void setData(int position, DATA data, List<Object> payloads) {
        this.data = data;
        if (payloads == null || payloads.isEmpty()) {
            onSetData(position, data);
        } else {
            onSetDataWithPayload(position, data, payloads);
        }
    }
}
