/*
 * Lists saved bank cards. Each row shows a card-type label and a masked number with only the last
 * four digits visible. A swipe-menu delete button and a tap on the row both pass the row position
 * to one optional listener. The delete button also closes the swipe menu. The caller's list is
 * kept by reference and read on every bind.
 */
package com.EldaLio.module.damep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.EldaLio.remote.bean.UnionCardDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.ArrayList;

public class UnionInfoAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<UnionCardDao> unionCardDaos;
    private OnUnionInfoDeleteListener onUnionInfoDeleteListener;

    /**
     * One listener receives both the delete and the row-tap events.
     */
    public interface OnUnionInfoDeleteListener{
        void onUnionInfoDelete(int position);
        void onUnionInfoClick(int position);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return unionCardDaos == null ? 0 : unionCardDaos.size();
    }

    @Override
    public Object getItem(int position) {
        return unionCardDaos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // The context and inflater are captured when the first row is inflated and reused
            // afterwards.
            mContext = parent.getContext();
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(MResources.resourceId(mContext,"l_item_unioninfo","layout"), parent, false);
            holder.unionNameTV = (TextView) convertView.findViewById(MResources.getId(mContext,"unionNameTV"));
            holder.unionNumberTV = (TextView) convertView.findViewById(MResources.getId(mContext,"unionNumberTV"));
            holder.unionLayout = (LinearLayout) convertView.findViewById(MResources.getId(mContext,"union_item_layout"));
            holder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(MResources.getId(mContext,"union_swipe_menu_layout"));
            holder.deleteUnionInfo = (TextView) convertView.findViewById(MResources.getId(mContext,"deleteUnionInfo"));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Type 1 gets the debit-card label. Every other type value gets the credit-card label.
        if(unionCardDaos.get(position).getType() == 1){
            holder.unionNameTV.setText("储蓄卡");
        }else {
            holder.unionNameTV.setText("信用卡");
        }
        String card = unionCardDaos.get(position).getCard();
        // The card must be non-null and at least four characters long. For "1234567812345678" this
        // yields "5678".
        String cardStr = card.substring(card.length() - 4,card.length());
        // The visible text is three fixed masked groups followed by the last four digits.
        holder.unionNumberTV.setText("****    ****    ****    " + cardStr);
        // Both listeners are set again on each bind so recycled rows report their current
        // position.
        holder.deleteUnionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUnionInfoDeleteListener != null){
                    onUnionInfoDeleteListener.onUnionInfoDelete(position);
                }
                // The menu closes after the delete callback, or right away when no listener is
                // set.
                holder.swipeMenuLayout.smoothClose();
            }
        });
        // The tap handler is on the inner item layout, so taps on the delete button are handled
        // only by the delete handler.
        holder.unionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onUnionInfoDeleteListener != null){
                    onUnionInfoDeleteListener.onUnionInfoClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the caller's list itself.
     */
    public UnionInfoAdapter(ArrayList<UnionCardDao> unionCardDaos) {
        this.unionCardDaos = unionCardDaos;
    }

    class ViewHolder {
        TextView unionNameTV;
        TextView unionNumberTV;
        LinearLayout unionLayout;
        SwipeMenuLayout swipeMenuLayout;
        TextView deleteUnionInfo;
    }

    public void setOnUnionInfoDeleteListener(OnUnionInfoDeleteListener onUnionInfoDeleteListener) {
        this.onUnionInfoDeleteListener = onUnionInfoDeleteListener;
    }
}
