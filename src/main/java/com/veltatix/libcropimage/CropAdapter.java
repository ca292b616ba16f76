/*
 * Shows a horizontal row of crop-ratio choices from a caller-owned list of CropData. Each bind
 * picks the selected or unselected icon for the item's ratio string, sets its label, and fixes its
 * side margins. A click only reports the item's position to the listener. Changing selection state
 * and refreshing the list are left to the caller.
 */
package com.veltatix.libcropimage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.veltatix.base.utils.SizeUtils;

import java.util.List;

public class CropAdapter extends RecyclerView.Adapter<CropAdapter.ViewHolder> {
    /**
     * Held by reference rather than copied, so the caller's changes appear once it notifies the
     * adapter.
     */
    private List<CropData> itemList; // 数据列表
    private final OnItemClickListener itemClickListener; // 点击事件监听器

    // ViewHolder类，用于缓存子项视图的引用
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView imageView; // 显示裁剪比例图标的ImageView
        AppCompatTextView textView; // 显示字符串的TextView

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.img_crop_type);
            textView = itemView.findViewById(R.id.tv_crop_type);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 创建并填充子项布局
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_crop, parent, false);
        return new ViewHolder(view);
    }

    // 构造函数，接受数据列表和点击事件监听器
    public CropAdapter(List<CropData> itemList, OnItemClickListener itemClickListener) {
        this.itemList = itemList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int mPosition) {
        // 绑定数据到各个视图并设置点击事件监听器
        CropData data = itemList.get(mPosition);

        // 获取子项的布局参数
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();

        // 设置左右间隔
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
            // Example: with 7 items, position 0 gets a 16dp left margin and the rest get 4dp. With
            // 6 or fewer items, every item gets 4dp.
            int leftMargin = (mPosition == 0 && itemList != null && itemList.size() > 6) ? SizeUtils.dp2px(16) : SizeUtils.dp2px(4); // 超过 6 项时第一个子项前间隔 16dp，其他子项前间隔 4dp
            int rightMargin = SizeUtils.dp2px(4); // 所有子项后间隔 4dp
            marginLayoutParams.leftMargin = leftMargin;
            marginLayoutParams.rightMargin = rightMargin;
            // Both margins are reassigned on every bind, so a recycled view that once held
            // position 0 loses its 16dp margin. Setting the params again makes the new margins
            // take effect.
            holder.itemView.setLayoutParams(marginLayoutParams);
        }
        // The ratio must be non-null, since a switch on a null String throws NullPointerException.
        // A ratio outside these seven cases sets no image, so the view keeps whatever image it
        // had.
        switch (data.getRatio()) {
            case "1:1":
                holder.imageView.setImageResource(data.isSelected() ? R.mipmap.ic_crop_1_1_select : R.mipmap.ic_crop_1_1_unselect);
                break;
            case "3:4":
                holder.imageView.setImageResource(data.isSelected() ? R.mipmap.ic_crop_3_4_select : R.mipmap.ic_crop_3_4_unselect);
                break;
            case "4:3":
                holder.imageView.setImageResource(data.isSelected() ? R.mipmap.ic_crop_4_3_select : R.mipmap.ic_crop_4_3_unselect);
                break;
            case "9:16":
                holder.imageView.setImageResource(data.isSelected() ? R.mipmap.ic_crop_9_16_select : R.mipmap.ic_crop_9_16_unselect);
                break;
            case "16:9":
                holder.imageView.setImageResource(data.isSelected() ? R.mipmap.ic_crop_16_9_select : R.mipmap.ic_crop_16_9_unselect);
                break;
            case "2:3":
                holder.imageView.setImageResource(data.isSelected() ? R.mipmap.ic_crop_2_3_select : R.mipmap.ic_crop_2_3_unselect);
                break;
            case "3:2":
                holder.imageView.setImageResource(data.isSelected() ? R.mipmap.ic_crop_3_2_select : R.mipmap.ic_crop_3_2_unselect);
                break;
        }
        holder.textView.setText(data.getRatio());
        // The selected state of the label tracks the select or unselect icon chosen above.
        holder.textView.setSelected(data.isSelected());
        // The click reports the position from the last bind, so the list needs a notify call after
        // items move for clicks to stay in step.
        final int mPosition1 = mPosition;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, clicks are ignored.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(mPosition1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The item list must not be null, or this throws.
        return itemList.size(); // 返回数据列表的大小
    }

    // 点击事件接口
    public interface OnItemClickListener {
        void onItemClick(int position); // 点击事件处理方法
    }

    /**
     *用于测量RecyclerView的父容器的宽度的接口
     */
    public interface OnWidthMeasuredListener {
        void onWidthMeasured(int width); // 处理测量宽度的方法
    }


}
