/*
 * Shows the available payment types as selectable rows. Each type's id picks an icon and a fixed
 * hint line. Its value gives the title, and its isSelect flag picks the on or off marker. The
 * adapter only reads the selection, so the caller changes the flags in its list and calls
 * notifyDataSetChanged to move the marker.
 */
package com.EldaLio.module.damep.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.remote.bean.DamePTypeDao;
import com.EldaLio.utils.MResources;

import java.util.ArrayList;

public class DamePTypeAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The caller's list, kept by reference. A null list gives zero rows.
     */
    private ArrayList<DamePTypeDao> payTypes;

    @Override
    public int getCount() {
        return payTypes == null ? 0 : payTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return payTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // The context and inflater are captured on the first inflation and reused for every
            // later bind, since all drawable lookups in the switch use mContext.
            mContext = parent.getContext();
            mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(MResources.resourceId(mContext,"l_item_paytype","layout"), parent, false);
            holder.image = (ImageView) convertView.findViewById(MResources.getId(mContext,"image"));
            holder.title = (TextView) convertView.findViewById(MResources.getId(mContext,"title"));
            // The hint TextView is found under the resource id named "context".
            holder.hint = (TextView) convertView.findViewById(MResources.getId(mContext,"context"));
            holder.select = (ImageView) convertView.findViewById(MResources.getId(mContext,"select"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The id chooses the branch. For id 2 with isSelect true, the row gets the l_pay_type_wx
        // icon, the value as title, its fixed hint and l_select_on. Ids 3 and 4 both use the
        // l_pay_type_unionpay icon and differ only in the hint. Any other id matches no case, so
        // the row's views are not updated.
        switch (payTypes.get(position).getId()) {
            case 1:
                holder.image.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_pay_type_alipay")));
                holder.title.setText(payTypes.get(position).getValue());
                holder.hint.setText("推荐有支付宝账户的用户使用");
                // The marker reflects isSelect at bind time.
                if(payTypes.get(position).isSelect()){
                    holder.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_on")));
                }else {
                    holder.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_off")));
                }
                break;
            case 2:
                holder.image.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_pay_type_wx")));
                holder.title.setText(payTypes.get(position).getValue());
                holder.hint.setText("推荐安装微信5.0及以上版本的用户使用");
                // Same selection rule as the first case.
                if(payTypes.get(position).isSelect()){
                    holder.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_on")));
                }else {
                    holder.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_off")));
                }
                break;
            case 3:
                holder.image.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_pay_type_unionpay")));
                holder.title.setText(payTypes.get(position).getValue());
                holder.hint.setText("推荐使用银行卡的用户使用");
                // Same selection rule as the first case.
                if(payTypes.get(position).isSelect()){
                    holder.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_on")));
                }else {
                    holder.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_off")));
                }
                break;
            case 4:
                holder.image.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_pay_type_unionpay")));
                holder.title.setText(payTypes.get(position).getValue());
                holder.hint.setText("推荐用户使用");
                // Same selection rule as the first case.
                if(payTypes.get(position).isSelect()){
                    holder.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_on")));
                }else {
                    holder.select.setImageDrawable(mContext.getResources().getDrawable(MResources.getDrawableId(mContext, "l_select_off")));
                }
                break;
        }

        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView hint;
        ImageView select;
    }

    /**
     * Stores the caller's list itself.
     */
    public DamePTypeAdapter(ArrayList<DamePTypeDao> payTypes) {
        this.payTypes = payTypes;
    }
}
