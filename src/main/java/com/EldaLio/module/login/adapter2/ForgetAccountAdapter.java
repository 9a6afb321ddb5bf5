/*
 * List adapter that shows one row per AccountDao with its user code, name, mobile, last game and
 * last time. Row views are recycled through a holder stored in the view tag. Each row's copy text
 * gets a fresh CopyAccountClickListener bound to this adapter, the parent, the row position and
 * the holder.
 */
package com.EldaLio.module.login.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.List;

public class ForgetAccountAdapter extends BaseAdapter {

    /**
     * The list is held by reference as passed in. A null list makes getCount throw, and changes to
     * the list appear only after the adapter is told its data changed.
     */
    List<AccountDao> accounts;

    public ForgetAccountAdapter(List<AccountDao> accounts) {
        this.accounts = accounts;
    }

    public AccountDao getAccount(int index) {
        // An out-of-range index throws from List.get. getItem and getView rely on the list view
        // asking only for positions below getCount.
        return accounts.get(index);
    }

    @Override
    public int getCount() {
        return accounts.size();
    }

    @Override
    public Object getItem(int position) {
        return getAccount(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids do not stay with an account when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ForgetAccountHolder holder;
        // Views are looked up once per inflated row. A recycled row reuses the holder found in its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(ResourceUtils.getLayoutId(parent.getContext(), "l_item_forget_account"), parent, false);
            holder = new ForgetAccountHolder();
            holder.userId = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(), "l_item_forget_account_user_id"));
            holder.name = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(), "l_item_forget_account_name"));
            holder.phone = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(), "l_item_forget_account_phone"));
            holder.game = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(), "l_item_forget_account_game"));
            holder.lastTime = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(), "l_item_forget_account_last_time"));
            holder.swipeMenu = (SwipeMenuLayout) convertView.findViewById(ResourceUtils.getId(parent.getContext(), "l_item_forget_account_swipe_menu_layout"));
            holder.copy = (TextView) convertView.findViewById(ResourceUtils.getId(parent.getContext(), "l_item_forget_account_copy"));
            convertView.setTag(holder);
        } else {
            holder = (ForgetAccountHolder) convertView.getTag();
        }
        AccountDao info = accounts.get(position);
        holder.userId.setText(info.getUserCode());
        holder.phone.setText(info.getMobile());
        holder.game.setText(info.getLastGame());
        holder.name.setText(info.getUserName());
        holder.lastTime.setText(info.getLastTime());
        // A new listener is attached on every bind and replaces the one from the row's previous
        // position. A recycled row therefore copies the account now at its position.
        holder.copy.setOnClickListener(new CopyAccountClickListener(this, parent, position,holder));
        return convertView;
    }

    class ForgetAccountHolder {
        TextView userId;
        TextView name;
        TextView phone;
        TextView game;
        TextView lastTime;
        SwipeMenuLayout swipeMenu;
        TextView copy;

    }
}
