/*
 * Binds a list of AccountDao records into rows of a list view, one recycled item layout per row,
 * with the child views cached in a ViewHolder stored as the row's tag. Layout and view ids are
 * looked up by name through MResources each time a new row is inflated. Each row shows the
 * account's user code, mobile, last game, user name and last time. A copy button in the row's
 * swipe menu puts that row's user code on the system clipboard, shows a toast and closes the menu
 * again.
 */
package com.EldaLio.module.login.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.EldaLio.remote.bean.AccountDao;
import com.EldaLio.utils.MResources;
import com.EldaLio.wight.PullToRefresh.SwipeMenuLayout;

import java.util.List;

public class AccountAdapter extends BaseAdapter {
    /**
     * Held by reference and read directly by getCount, getItem and getView, so it must be
     * non-null, and changes to it appear only once the list view queries the adapter again.
     */
    private List<AccountDao> findAccountDaoList;

    public AccountAdapter(List<AccountDao> findAccountDaoList) {
        this.findAccountDaoList = findAccountDaoList;
    }

    @Override
    public int getCount() {
        return findAccountDaoList.size();
    }

    @Override
    public AccountDao getItem(int position) {
        return findAccountDaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Caches a row's child views so that a recycled row skips every findViewById lookup.
     */
    class ViewHolder {
        TextView tvAccountName, tvphone, tvLastGame, tvLastTime, tvCopy, tvUserId;

        SwipeMenuLayout swipeMenuLayout;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // convertView is null only when the list view has no recycled row to offer; the layout is
        // then inflated, its views found once and the holder saved as the tag for later reuse.
        if (convertView == null) {
            // Ids are resolved by resource name at run time rather than through generated R
            // constants, so a name missing from the resources yields no usable id.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(MResources.getLayoutId(viewGroup.getContext(), "l_item_forget_account"), viewGroup, false);
            viewHolder = new ViewHolder();

            viewHolder.tvUserId = (TextView) convertView.findViewById(MResources.getId(viewGroup.getContext(), "l_item_forget_account_user_id"));
            viewHolder.tvAccountName = (TextView) convertView.findViewById(MResources.getId(viewGroup.getContext(), "l_item_forget_account_name"));
            viewHolder.tvphone = (TextView) convertView.findViewById(MResources.getId(viewGroup.getContext(), "l_item_forget_account_phone"));
            viewHolder.tvLastGame = (TextView) convertView.findViewById(MResources.getId(viewGroup.getContext(), "l_item_forget_account_game"));
            viewHolder.tvLastTime = (TextView) convertView.findViewById(MResources.getId(viewGroup.getContext(), "l_item_forget_account_last_time"));
            viewHolder.swipeMenuLayout = (SwipeMenuLayout) convertView.findViewById(MResources.getId(viewGroup.getContext(), "l_item_forget_account_swipe_menu_layout"));
            viewHolder.tvCopy = (TextView) convertView.findViewById(MResources.getId(viewGroup.getContext(), "l_item_forget_account_copy"));
            //设置控件tag
            convertView.setTag(viewHolder);

        } else {
            //复用控件
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //设置数据
        AccountDao accountDao = findAccountDaoList.get(position);
        viewHolder.tvUserId.setText(accountDao.getUserCode());
        viewHolder.tvphone.setText(accountDao.getMobile());

        viewHolder.tvLastGame.setText(accountDao.getLastGame());
        viewHolder.tvAccountName.setText(accountDao.getUserName());
        viewHolder.tvLastTime.setText(accountDao.getLastTime());

        // Final copy of the holder, so the anonymous click listener can reach this row's swipe
        // menu.
        final ViewHolder finalViewHolder = viewHolder;
        // A new listener replaces the old one on every bind, so a recycled row copies the user
        // code of the position it shows now, not the one it was first built for.
        viewHolder.tvCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clipboard service is fetched from the parent's context at click time, not
                // when the row is bound.
                ClipboardManager clipboardManager = (ClipboardManager) viewGroup.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                clipboardManager.setPrimaryClip(ClipData.newPlainText("text", findAccountDaoList.get(position).getUserCode()));
                Toast.makeText(viewGroup.getContext(), "用户ID复制成功", Toast.LENGTH_SHORT).show();
                // Closes this row's swipe menu once the code has been copied.
                finalViewHolder.swipeMenuLayout.smoothClose();
            }
        });
        return convertView;
    }
}
