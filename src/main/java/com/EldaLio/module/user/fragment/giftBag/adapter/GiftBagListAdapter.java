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
    OperateListener listener;

    private List<GiftBagItem> giftBagList;

    public GiftBagListAdapter(List<GiftBagItem> giftBagList) {
        this.giftBagList = giftBagList;
    }

    public void setListener(OperateListener paramOperateListener) {
        this.listener = paramOperateListener;
    }

    public int getCount() {
        return this.giftBagList.size();
    }

    public Object getItem(int paramInt) {
        return this.giftBagList.get(paramInt);
    }

    public long getItemId(int paramInt) {
        return paramInt;
    }

    public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
        ViewHolder viewHolder = null;
        if (paramView == null) {
            paramView = LayoutInflater.from(paramViewGroup.getContext()).inflate(ResourceUtils.getLayoutId(paramViewGroup.getContext(),"l_item_gift_bag"), paramViewGroup, false);
            viewHolder = new ViewHolder();
            viewHolder.nameView = ((TextView)paramView.findViewById(ResourceUtils.getIdResId(paramViewGroup.getContext(),"l_item_gift_bag_name")));
            viewHolder.descriptionView = ((TextView)paramView.findViewById(ResourceUtils.getIdResId(paramViewGroup.getContext(),"l_item_gift_bag_description")));
            viewHolder.endTimeView = ((TextView)paramView.findViewById(ResourceUtils.getIdResId(paramViewGroup.getContext(),"l_item_gift_bag_endTime")));
            viewHolder.operateView = ((TextView)paramView.findViewById(ResourceUtils.getIdResId(paramViewGroup.getContext(),"l_item_gift_bag_operate")));
            paramView.setTag(viewHolder);
        } else  {
            viewHolder = (ViewHolder)paramView.getTag();
        }
        GiftBagItem item = (GiftBagItem)giftBagList.get(paramInt);
        if (item != null) {
            viewHolder.nameView.setText(item.getName());
            viewHolder.descriptionView.setText(item.getDescription());
            viewHolder.endTimeView.setText(item.getEndTime());
            viewHolder.operateView.setOnClickListener(new OperateClickListener(this, item));
        }
        return paramView;
    }

    public static abstract interface OperateListener {
        public abstract void onOperate(GiftBagItem paramGiftBagItem);
    }

    class ViewHolder {
        TextView descriptionView;

        TextView endTimeView;

        TextView nameView;

        TextView operateView;

        ViewHolder() {}
    }
}
