/*
 * Lists saved login users by name. A tap on the row and a tap on its delete icon each create a
 * listener bound to this adapter and the row position. setListener stores a RecordClickListener
 * whose onItemClick and onItemDelete each take a row position.
 */
package com.EldaLio.module.login.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.ResourceUtils;

import java.util.List;

public class RecordAdapter extends BaseAdapter {

    RecordClickListener listener;

    public void setListener(RecordClickListener listener) {
        this.listener = listener;
    }

    public interface RecordClickListener {

        void onItemClick(int position);

        void onItemDelete(int position);
    }

    private Context context;
    private LayoutInflater inflater;

    /**
     * Held by reference as passed in, so changes show only after the adapter is told its data
     * changed.
     */
    private List<LoginUser> loginUsers;

    public RecordAdapter(List<LoginUser> loginUsers) {
        this.loginUsers = loginUsers;
    }

    @Override
    public int getCount() {
        // A null list shows as empty, while getItem and getView still index the list directly.
        return loginUsers == null ? 0 : loginUsers.size();
    }

    @Override
    public Object getItem(int position) {
        return loginUsers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when users are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RecordHolder recordHolder = null;
        if (convertView == null) {
            // The context and inflater are taken from the parent only when a new row is inflated.
            // They are then kept in fields for later rows.
            context = parent.getContext();
            inflater = LayoutInflater.from(context);
            recordHolder = new RecordHolder();
            convertView = inflater.inflate(ResourceUtils.resourceId
                            (context, "l_item_record", "layout"),
                    parent, false);
            recordHolder.nameLabel = (TextView) convertView.findViewById(ResourceUtils.getId
                    (context, "item_record"));
            recordHolder.deleteButton = (ImageView) convertView.findViewById(ResourceUtils.getId
                    (context, "item_delete"));
            convertView.setTag(recordHolder);

        } else {
            recordHolder = (RecordHolder) convertView.getTag();
        }

        recordHolder.nameLabel.setText(loginUsers.get(position).getName());

        // Both listeners are replaced on each bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        convertView.setOnClickListener(new RecordItemClickListener(this, position));
        recordHolder.deleteButton.setOnClickListener(new RecordDeleteClickListener(this,position));
        return convertView;
    }

    class RecordHolder {
        TextView nameLabel;
        ImageView deleteButton;
    }
}
