/*
 * Binds a list of payment records to rows showing amount, status icon, order id and time. Each row
 * has a swipe menu whose copy button passes the row position to an optional listener and then
 * closes the menu. The adapter keeps the caller's list by reference, so the list must be changed
 * and notifyDataSetChanged called to refresh.
 */
package com.EldaLio.module.damep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.remote.bean.DamePRecordDataDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class DamePRecordAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<DamePRecordDataDao> daoArrayList;
    private OnCopyOrderIdListener onCopyOrderIdListener;

    public interface OnCopyOrderIdListener{
        void onCopy(int position);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return daoArrayList == null ? 0 : daoArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return daoArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // The context and inflater come from the parent on the first inflation and are reused
            // for later bindings, including the drawable lookup below.
            mContext = parent.getContext();
            mInflater = LayoutInflater.from(mContext);
            // Layout and view ids are looked up by resource name through MResources.
            convertView = mInflater.inflate(MResources.resourceId(mContext,"l_item_payrecord","layout"), parent, false);
            holder.amount = (TextView) convertView.findViewById(MResources.getId(mContext,"amount"));
            holder.status = (ImageView) convertView.findViewById(MResources.getId(mContext,"status"));
            holder.orderId = (TextView) convertView.findViewById(MResources.getId(mContext,"orderId"));
            holder.time = (TextView) convertView.findViewById(MResources.getId(mContext,"time"));
            holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(MResources.getId(mContext,"swipe_menu_layout"));
            holder.copy = (TextView) convertView.findViewById(MResources.getId(mContext,"copyOrderId"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.amount.setText(daoArrayList.get(position).getAmount());
        String img = "";
        // Status 0 maps to the success icon and 1 to the fail icon.
        if(daoArrayList.get(position).getStatus() == 0){
            img = "l_pay_success";
        }else if (daoArrayList.get(position).getStatus() == 1){
            img = "l_pay_fail";
        }
        holder.status.setImageResource(MResources.getDrawableId(mContext,img));
        holder.orderId.setText(daoArrayList.get(position).getOrderId());
        holder.time.setText(daoArrayList.get(position).getTime());
        // The click listener is set again on every bind so a recycled row reports its current
        // position.
        holder.copy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCopyOrderIdListener != null){
                    onCopyOrderIdListener.onCopy(position);
                }
                // The menu closes even when no listener is set.
                holder.swipeMenuLayout.smoothClose();
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView amount;
        ImageView status;
        TextView orderId;
        TextView time;
        SwipeMenuLayout swipeMenuLayout;
        TextView copy;
    }

    public DamePRecordAdapter(ArrayList<DamePRecordDataDao> daoArrayList) {
        this.daoArrayList = daoArrayList;
    }

    public void setOnCopyOrderIdListener(OnCopyOrderIdListener onCopyOrderIdListener) {
        this.onCopyOrderIdListener = onCopyOrderIdListener;
    }

}
