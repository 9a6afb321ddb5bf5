/*
 * Shows each GiftBagDao's name and code in a recycled row and forwards taps on that row's copy
 * view to an optional listener, together with the row's item. Layout and view ids are resolved by
 * name through ResourceUtils, and the ViewHolder stored in the view tag avoids repeated lookups.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.data.model.GiftBagDao;
import com.EldaLio.utils.ResourceUtils;

import java.util.List;

/**
 * 我的礼包: name and code of each received gift bag, with a copy button.
 */
public class MyGiftBagAdapter extends BaseAdapter {
    private List<GiftBagDao> list;
    /**
     * Optional, and may be set or replaced after construction. The click handler reads it when a
     * tap happens, so a later setListener also applies to rows already bound.
     */
    private MyGiftBagAdapterListener listener;

    public MyGiftBagAdapter(List<GiftBagDao> list) {
        this.list = list;
    }

    public void setListener(MyGiftBagAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "l_item_my_gift_bag_k"), parent, false);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "k_item_my_gift_bag_name"));
            holder.code = (TextView) convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "k_item_my_gift_bag_code"));
            holder.copy = (TextView) convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "k_item_my_gift_bag_copy"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the anonymous click handler captures this position's item. Each bind installs a
        // fresh listener, replacing the one a recycled row had for its earlier position.
        final GiftBagDao dao = list.get(position);
        holder.name.setText(dao.getName());
        holder.code.setText(dao.getCode());
        holder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap on the copy view does nothing.
                if (listener != null) {
                    listener.onOperateGiftBagClick(dao);
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the GiftBagDao of the row whose copy view was tapped.
     */
    public interface MyGiftBagAdapterListener {
        void onOperateGiftBagClick(GiftBagDao dao);
    }

    static class ViewHolder {
        TextView name;
        TextView code;
        TextView copy;
    }
}
