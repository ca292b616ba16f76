/*
 * Stand-in for me.xiaopan:assemblyadapter (not served by any registry): a RecyclerView adapter
 * over a list of mixed data; each item is made by the first factory whose isTarget accepts it.
 */
package me.xiaopan.assemblyadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AssemblyRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List dataList;
    private final List<AssemblyRecyclerItemFactory> itemFactoryList = new ArrayList<>();

    public AssemblyRecyclerAdapter(List dataList) {
        this.dataList = dataList;
    }

    public void addItemFactory(AssemblyRecyclerItemFactory itemFactory) {
        itemFactory.setAdapter(this);
        itemFactoryList.add(itemFactory);
    }

    public List getDataList() {
        return dataList;
    }

    public int getDataCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public Object getItem(int position) {
        return dataList == null || position < 0 || position >= dataList.size() ? null : dataList.get(position);
    }

    @Override
    public int getItemCount() {
        return getDataCount();
    }

    @Override
    public int getItemViewType(int position) {
        Object data = getItem(position);
        for (int i = 0; i < itemFactoryList.size(); i++) {
            if (itemFactoryList.get(i).isTarget(data)) {
                return i;
            }
        }
        throw new IllegalStateException("No item factory matches the data at " + position + ": " + data);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AssemblyRecyclerItem item = itemFactoryList.get(viewType).createAssemblyItem(parent);
        item.onConfigViews(parent.getContext());
        return item;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((AssemblyRecyclerItem) holder).setData(position, getItem(position), null);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        ((AssemblyRecyclerItem) holder).setData(position, getItem(position), payloads);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((AssemblyRecyclerItem) holder).onViewHolderAttached(holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        ((AssemblyRecyclerItem) holder).onViewHolderDetached(holder);
    }
}
