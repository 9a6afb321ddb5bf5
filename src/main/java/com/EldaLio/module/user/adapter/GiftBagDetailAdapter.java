/*
 * Binds GiftBagDetailItemDao entries to rows in an AdapterView. Each row's layout and its two
 * TextView ids are resolved by name through ResourceUtils. A ViewHolder kept in the row's tag lets
 * recycled rows skip those lookups.
 */
package com.EldaLio.module.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.data.model.GiftBagDetailItemDao;
import com.EldaLio.utils.ResourceUtils;

import java.util.List;

/**
 * 礼包详情: one key/value row per content item.
 */
public class GiftBagDetailAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes show up after
     * notifyDataSetChanged.
     */
    private List<GiftBagDetailItemDao> list;

    public GiftBagDetailAdapter(List<GiftBagDetailItemDao> list) {
        this.list = list;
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
        // The position doubles as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating and finding views by name happens only when no recycled row is supplied. The
        // holder saved with setTag lets the else branch reuse those lookups.
        if (convertView == null) {
            // attachToRoot is false because the AdapterView attaches the returned row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "l_item_gift_bag_detail_k"), parent, false);
            holder = new ViewHolder();
            holder.key = (TextView) convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "k_item_gift_bag_detail_key"));
            holder.value = (TextView) convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(), "k_item_gift_bag_detail_value"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, recycled or not, so a reused row never keeps the
        // previous item's key or value.
        GiftBagDetailItemDao item = list.get(position);
        holder.key.setText(item.getKey());
        holder.value.setText(item.getValue());
        return convertView;
    }

    static class ViewHolder {
        TextView key;
        TextView value;
    }
}
