/*
 * Lists saved LoginUser records by name, each row also carrying a delete icon. Clicks on the row
 * body and on the icon are forwarded, with the row's position, to the single
 * OnRecordItemClickListener given through the setter. If no listener is set, both kinds of click
 * are ignored. Rows are recycled through a ViewHolder kept in the view tag.
 */
package com.EldaLio.module.login.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.EldaLio.user.LoginUser;
import com.EldaLio.utils.MResources;

import java.util.List;

public class RecordListAdapter extends BaseAdapter {
    private List<LoginUser> users;

    public RecordListAdapter(List<LoginUser> users) {
        this.users = users;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view then never asks getItem or getView for
        // a position.
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getItem(int position) {
        return users.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both are refreshed from the parent each time a new row is inflated, then reused for that
     * inflation only.
     */
    private Context mContext;
    private LayoutInflater layoutInflater;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            mContext = parent.getContext();
            layoutInflater = LayoutInflater.from(mContext);
            holder = new ViewHolder();
            // The item layout is resolved by name and resource type "layout" rather than through a
            // generated constant.
            convertView = layoutInflater.inflate(MResources.resourceId(mContext, "l_item_record", "layout"), parent, false);
            holder.textView = (TextView)
                    convertView.findViewById(MResources.getId(mContext, "item_record"));
            holder.imageView = (ImageView) convertView.findViewById(MResources.getId(mContext, "item_delete"));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(users.get(position).getName());
        // Listeners are rebuilt on each bind so that the captured position matches the row's
        // current data.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after the rows were bound still
                // receives the clicks.
                if (onRecordItemClickListener != null) {
                    onRecordItemClickListener.onRecordClick(position);
                }
            }
        });
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRecordItemClickListener != null) {
                    onRecordItemClickListener.onRecordDelete(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Holds the row's name text and its delete icon.
     */
    class ViewHolder {
        TextView textView;
        ImageView imageView;
    }

    private OnRecordItemClickListener onRecordItemClickListener;

    public void setOnRecordItemClickListener(OnRecordItemClickListener onRecordItemClickListener) {
        this.onRecordItemClickListener = onRecordItemClickListener;
    }

    /**
     * Both methods receive the adapter position; the caller maps it back to its own list.
     */
    public interface OnRecordItemClickListener {
        void onRecordClick(int position);

        void onRecordDelete(int position);

    }
}
