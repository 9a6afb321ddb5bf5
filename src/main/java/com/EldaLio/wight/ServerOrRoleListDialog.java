/*
 * Shows a dialog that lists either game servers or roles, reports the tapped entry through
 * ServerOrRoleSelectListener and then closes. The lists are passed to the constructor and read in
 * onCreate, where updateList sets the title and picks which adapter the single ListView uses. If
 * both lists are non-null, the role branch runs last, so its title wins, and a non-empty role list
 * replaces the server adapter and click handler. ServerAdapter and RoleAdapter share one row
 * layout and the view-holder pattern, each showing the item's name.
 */
package com.EldaLio.wight;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.EldaLio.data.model.RoleDao;
import com.EldaLio.data.model.ServerDao;
import com.EldaLio.utils.ResourceUtils;

import java.util.List;

/**
 * 选择区服或角色 对话框
 */
public class ServerOrRoleListDialog extends Dialog {
    /**
     * Receives the chosen server or role; the list click handlers call it before dismissing the
     * dialog.
     */
    ServerOrRoleSelectListener listener;
    /**
     * Either list may be null, and a null list skips its branch in updateList.
     */
    List<ServerDao> servers;
    List<RoleDao> roles;
    private Context context;
    private ListView listView;
    private TextView titleText;
    private ServerAdapter serverAdapter;
    private RoleAdapter roleAdapter;
    private ImageView closeButton;

    /**
     * Only stores listener and context; servers and roles stay null unless the four-argument
     * constructor sets them.
     */
    public ServerOrRoleListDialog(@NonNull Context context, int themeResId, ServerOrRoleSelectListener listener) {
        super(context, themeResId);
        this.listener=listener;
        this.context = context;
    }

    public ServerOrRoleListDialog(@NonNull Context context,
                                  @NonNull ServerOrRoleSelectListener listener,
                                  List<ServerDao> servers,
                                  List<RoleDao> roles) {
        // Resolves the dialog theme by its style name through ResourceUtils.
        this(context, ResourceUtils.getIdentifier(context, "OkGame_Dialog_theme", "style"), listener);
        this.servers = servers;
        this.roles = roles;
    }

    private void updateList(){
        // An empty but non-null list still sets the title, but no adapter is attached, so the list
        // shows no rows.
        if (servers!=null){
            titleText.setText("选择区服");
            // The null check keeps an existing adapter and its click handler if updateList runs
            // again.
            if (serverAdapter==null&&servers.size()>0){
                serverAdapter=new ServerAdapter(servers);
                listView.setAdapter(serverAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Reports first, then dismisses; position maps straight into servers
                        // because the adapter wraps that same list.
                        listener.onServerSelected(servers.get(position));
                        ServerOrRoleListDialog.this.dismiss();
                    }
                });
            }
        }
        if (roles!=null){
            // Runs after the server branch, so when both lists are present the role title replaces
            // the server title.
            titleText.setText("选择角色");
            if (roleAdapter==null&&roles.size()>0){
                roleAdapter=new RoleAdapter(roles);
                listView.setAdapter(roleAdapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listener.onRoleSelected(roles.get(position));
                        ServerOrRoleListDialog.this.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before updateList, which writes to titleText and listView;
        // setContentView follows once the list is filled.
        View dialogView = LayoutInflater.from(context).inflate(ResourceUtils.getIdentifier(context, "l_dialog_server_or_role_list_k", "layout"), null);
        listView = (ListView) dialogView.findViewById(ResourceUtils.getId(context, "k_dialog_server_or_role_listView"));
        titleText = (TextView) dialogView.findViewById(ResourceUtils.getId(context, "k_dialog_server_or_role_text"));
        closeButton=(ImageView) dialogView.findViewById(ResourceUtils.getId(context, "k_dialog_server_or_role_close"));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServerOrRoleListDialog.this.dismiss();
            }
        });
        updateList();
        setContentView(dialogView);
    }

    /**
     * 选择服务器或者角色回调
     */
    public interface ServerOrRoleSelectListener{
        /**选择某个区服*/
        void onServerSelected(ServerDao serverDao);
        /**选择某个角色*/
        void onRoleSelected(RoleDao roleDao);
    }

    /**
     * 服务器列表
     */
    private class ServerAdapter extends BaseAdapter{
        private List<ServerDao> servers;

        public ServerAdapter(List<ServerDao> servers) {
            this.servers = servers;
        }

        public ServerDao getServer(int position){
            // Indexes the wrapped list directly, so an out-of-range position throws
            // IndexOutOfBoundsException.
            return servers.get(position);
        }

        @Override
        public int getCount() {
            return servers.size();
        }

        @Override
        public Object getItem(int position) {
            return getServer(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ServerViewHolder serverViewHolder;
            // A null convertView means a new row: the layout is inflated and its label is cached
            // in a holder stored as the tag. Recycled rows reuse that holder instead of calling
            // findViewById again.
            if (convertView== null) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceUtils.getLayoutId(parent.getContext(), "l_item_server_and_role_select_k"), parent, false);

                serverViewHolder = new ServerViewHolder();
                serverViewHolder.label = (TextView) itemView.findViewById(ResourceUtils.getId(parent.getContext(), "k_item_server_role_select_text"));

                itemView.setTag(serverViewHolder);
                convertView = itemView;
            }else {
                serverViewHolder= (ServerViewHolder) convertView.getTag();
            }
            ServerDao server=servers.get(position);
            // A null entry sets no text on the label.
            if (server!=null){
                serverViewHolder.label.setText(server.getName());
            }
            return convertView;
        }
        class ServerViewHolder {
            TextView label;
        }
    }

    /**
     * 角色列表
     */
    private class RoleAdapter extends BaseAdapter{
        private List<RoleDao> roles;

        public RoleAdapter(List<RoleDao> roles) {
            this.roles = roles;
        }

        public RoleDao getRole(int position){
            // Indexes the wrapped list directly, so an out-of-range position throws
            // IndexOutOfBoundsException.
            return roles.get(position);
        }

        @Override
        public int getCount() {
            return roles.size();
        }

        @Override
        public Object getItem(int position) {
            return getRole(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RoleViewHolder roleViewHolder;
            // Inflates and tags a new row with its holder, or reuses the holder of a recycled row,
            // in the same way as ServerAdapter.
            if (convertView== null) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(ResourceUtils.getLayoutId(parent.getContext(), "l_item_server_and_role_select_k"), parent, false);

                roleViewHolder = new RoleViewHolder();
                roleViewHolder.label = (TextView) itemView.findViewById(ResourceUtils.getId(parent.getContext(), "k_item_server_role_select_text"));

                itemView.setTag(roleViewHolder);
                convertView = itemView;
            }else {
                roleViewHolder= (RoleViewHolder) convertView.getTag();
            }
            RoleDao role=roles.get(position);
            // A null entry sets no text on the label.
            if (role!=null){
                roleViewHolder.label.setText(role.getName());
            }
            return convertView;
        }
        class RoleViewHolder {
            TextView label;
        }
    }

}
