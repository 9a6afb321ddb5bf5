/*
 * A ListView adapter that renders gift bags from a list it keeps by reference. It shows each bag's
 * name, description and end time in a recycled row. It attaches a click handler, built from the
 * adapter and the row's item, to the row's operate view. OperateListener is the callback interface
 * a host sets through setListener.
 */
package com.EldaLio.module.user.fragment.giftBag.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.data.model.GiftBagItem;
import com.EldaLio.utils.ResourceUtils;

import java.util.List;

public class GiftBagListAdapter
        extends BaseAdapter {
    /**
     * Package-visible so that click handlers in this package can reach it. It stays null until
     * setListener is called.
     */
    OperateListener listener;

    private List<GiftBagItem> giftBagList;

    public GiftBagListAdapter(List<GiftBagItem> giftBagList) {
        // The list is stored, not copied. Changes the caller makes show up after
        // notifyDataSetChanged, and getCount follows its current size.
        this.giftBagList = giftBagList;
    }

    public void setListener(OperateListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return this.giftBagList.size();
    }

    public Object getItem(int position) {
        return this.giftBagList.get(position);
    }

    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across inserts or
        // removals.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A new row is inflated only when there is no recycled view. Its four TextViews are cached
        // in a ViewHolder tag so rebinding skips findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(),"l_item_gift_bag"), parent, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = ((TextView)convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(),"l_item_gift_bag_name")));
            viewHolder.descriptionView = ((TextView)convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(),"l_item_gift_bag_description")));
            viewHolder.endTimeView = ((TextView)convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(),"l_item_gift_bag_endTime")));
            viewHolder.operateView = ((TextView)convertView.findViewById(ResourceUtils.getIdResId(parent.getContext(),"l_item_gift_bag_operate")));
            convertView.setTag(viewHolder);
        } else  {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        GiftBagItem item = giftBagList.get(position);
        // A null item leaves a recycled row showing its previous text and click handler.
        if (item != null) {
            viewHolder.nameView.setText(item.getName());
            viewHolder.descriptionView.setText(item.getDescription());
            viewHolder.endTimeView.setText(item.getEndTime());
            // A fresh click handler is set on every bind, so a recycled row's button always refers
            // to the item now at this position.
            viewHolder.operateView.setOnClickListener(new OperateClickListener(this, item));
        }
        return convertView;
    }

    public interface OperateListener {
        void onOperate(GiftBagItem item);
    }

    /**
     * Holds the four TextViews that one row needs, stored as the row view's tag.
     */
    class ViewHolder {
        TextView descriptionView;

        TextView endTimeView;

        TextView nameView;

        TextView operateView;

        ViewHolder() {}
    }
}
