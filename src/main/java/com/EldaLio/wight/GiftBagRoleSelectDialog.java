/*
 * Lets the user pick a server and then one of its roles in a dialog before confirming. Tapping the
 * server or role rows opens a ServerOrRoleListDialog, whose callbacks store the choice in
 * selectedServer/selectedRole, update the row labels, and keep hasServer/hasRole in step. The role
 * row needs a server first, and choosing a valid server again clears the role. Confirm checks that
 * both selections exist and have non-empty ids before it calls SelectListener.onConfirm(server,
 * role) and dismisses, and otherwise shows a toast on the SDK's current activity. Preselected
 * values given to the constructor are shown in onCreate.
 */
package com.EldaLio.wight;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.EldaLio.data.model.RoleDao;
import com.EldaLio.data.model.ServerDao;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.utils.ResourceUtils;
import com.EldaLio.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼包申请时选择服务器 角色时的对话框
 */

public class GiftBagRoleSelectDialog extends Dialog implements View.OnClickListener {
    private RelativeLayout serverLayout;  //选择服务器
    private  RelativeLayout roleLayout; // 选择角色
    private  TextView cancelButton;  // 取消
    private  TextView ensureButton; //确定
    Context context;
    TextView serverText;
    TextView roleText;
    SelectListener listener;
    /**
     * Holds whichever list dialog is open, server or role, so onDetachedFromWindow can dismiss it
     * with this dialog.
     */
    private ServerOrRoleListDialog pickerDialog;
    public  interface SelectListener{
        void onConfirm(ServerDao server);
        void onConfirm(ServerDao server,RoleDao role); //回调点击确定
        void onCancel(); // 回调点击取消

    }

    /**
     * The other constructors resolve the style id by name and then pass through here.
     */
    public GiftBagRoleSelectDialog(@NonNull Context context,int themeResId,SelectListener listener) {
        super(context, themeResId);
        this.listener = listener;
        this.context = context;
    }

    public GiftBagRoleSelectDialog(@NonNull Context context,@NonNull SelectListener listener,List<ServerDao> servers, List<RoleDao> roles) {
        this(context,ResourceUtils.getResourceId(context,"OkGame_Dialog_theme","style"),listener);
        this.servers = servers;
        this.roles = roles;
    }

    /**
     * The preselected server and role are only stored here and reach the labels later, in
     * onCreate.
     */
    public GiftBagRoleSelectDialog(@NonNull Context context,@NonNull SelectListener listener,List<ServerDao> servers, List<RoleDao> roles,ServerDao selectedServer, RoleDao selectedRole) {
        this(context,ResourceUtils.getResourceId(context,"OkGame_Dialog_theme","style"),listener);
        this.servers = servers;
        this.roles = roles;
        this.selectedServer = selectedServer;
        this.selectedRole = selectedRole;
    }


    /**
     * 改变角色的数据
     */
    public void setRoles(List<RoleDao> roles){

        // A new list of the dialog's own is filled, so the caller's list, which the constructor
        // may have stored here, is never cleared; a null or empty argument leaves it empty, and
        // that makes the role row show the no-roles toast.
        if(roles!=null && roles.size()>0){
            this.roles = new ArrayList<>();
            this.roles.addAll(roles);
    }else{
            this.roles = new ArrayList<>();
        }

    }

    @Override
    public void onClick(View v) {
        // View ids are resolved from resource names on each click rather than cached, and are
        // compared against the clicked view's id.
        if(v.getId()== ResourceUtils.getIdResId(getContext(),"k_dialog_gift_bag_select_cancel")){
            // Without a listener, cancel does nothing and the dialog stays open.
            if(listener!=null){
                listener.onCancel();
                dismiss();
            }

        }else if(v.getId() == ResourceUtils.getIdResId(getContext(),"k_dialog_gift_bag_select_ensure")){
            if(listener!=null){
               // Selections are checked in order, server then role, and the first missing or
               // id-less one gets its own toast while the dialog stays open.
               if(selectedServer!=null){
                   if(TextUtils.isEmpty(selectedServer.getId())){
                       ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"请选择区服",false);
                   }else{
                       if(selectedRole!=null){
                           if(TextUtils.isEmpty(selectedRole.getId())){
                               ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"请选择角色",false);
                           }else{
                               listener.onConfirm(selectedServer,selectedRole);
                               dismiss();
                           }

                       }else{
                           ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"请选择角色",false);
                       }

                   }
               }else{
                   ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"请选择区服",false);
               }

            }
        }else if(v.getId() == ResourceUtils.getIdResId(getContext(),"k_dialog_gift_bag_select_sever_rl")){
            if(servers!=null && servers.size()>0){
                // The server picker gets only the server list (roles null), so only onServerSelected is
                // expected to fire.
                pickerDialog = new ServerOrRoleListDialog(context, new ServerOrRoleListDialog.ServerOrRoleSelectListener() {  // 选择服务器列表回调
                    @Override
                    public void onServerSelected(ServerDao serverDao) {
                        selectedServer = serverDao;
                        // hasServer says whether a server was already chosen; replacing it with a
                        // valid one resets the role, because roles belong to the previous server.
                        if(hasServer){
                            if(selectedServer!=null){
                                if(TextUtils.isEmpty(selectedServer.getId())){
                                    ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"请选择区服",false);
                                }else{
                                    serverText.setText(selectedServer.getName());
                                    serverText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"okgame_theme_blue")));
                                    hasServer = true;
                                    hasRole=false;
                                    selectedRole = null;
                                    roleText.setText("选择角色");
                                    roleText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"okgame_high_light_grey")));
                                    listener.onConfirm(selectedServer);

                                }

                            }else{
                                // A null choice on an already chosen server clears the selection,
                                // but the label keeps its old text.
                                selectedServer = null;
                                hasServer = false;
                            }
                        }else{
                            serverText.setText(selectedServer.getName());
                            serverText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"okgame_theme_blue")));
                            hasServer = true;
                            listener.onConfirm(selectedServer);
                        }
                    }

                    @Override
                    public void onRoleSelected(RoleDao role) {

                    }
                },servers,null);
                // Showing a dialog on a non-Activity or finishing context would fail, so the
                // picker is built but not shown then.
                if ( context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()){
                    return;
                }
                pickerDialog.show();

            }else{
                ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"没有区服信息",false);
            }

        }else if(v.getId() == ResourceUtils.getIdResId(getContext(),"k_dialog_gift_bag_select_role_rl")){
            // Roles can only be picked once a server is chosen, whether by the picker or by
            // preselection in onCreate.
            if(hasServer){
                if(roles!=null&&roles.size()>0){   //选择角色列表回调
                    pickerDialog = new ServerOrRoleListDialog(context, new ServerOrRoleListDialog.ServerOrRoleSelectListener() {
                        @Override
                        public void onServerSelected(ServerDao server) {

                        }

                        @Override
                        public void onRoleSelected(RoleDao role) {
                            selectedRole = role;
                            // As for servers, a valid role replaces the label, and a null role
                            // clears the selection and the hasRole flag.
                            if(hasRole){
                                if(selectedRole!=null){
                                    if(TextUtils.isEmpty(selectedRole.getId())){
                                        ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"请选择角色",false);
                                    }else{
                                        roleText.setText(selectedRole.getName());
                                        roleText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"okgame_theme_blue")));
                                       hasServer = true;
                                    }
                                }else{
                                    hasRole  = false;
                                    selectedRole = null;

                                }


                            }else{
                                roleText.setText(selectedRole.getName());
                                roleText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"okgame_theme_blue")));
                                hasRole = true;
                            }
                        }
                    },null,roles);

                    if ( context == null || !(context instanceof Activity) || ((Activity)context).isFinishing()){
                        return;
                    }

                    pickerDialog.show();

                }else{
                    ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"当前区服无角色",false);

                }

            }else{
                ToastUtils.showToastOnUiThread(GameSdk.getInstance().currentActivity,"请选择区服",false);
            }

        }
    }

    private List<ServerDao> servers;
    private List<RoleDao> roles;
    ServerDao selectedServer ; //已经选择的服务器
    RoleDao selectedRole; //已经选择的角色
    /**
     * The flags record whether the labels show a real selection, and they drive which branch the
     * picker callbacks take.
     */
    boolean hasServer = false;
    boolean hasRole = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context,"l_dialog_gift_bag_role_select_k","layout"),null);
        serverText =(TextView)contentView.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_server"));
        roleText =(TextView)contentView.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_role"));
        // Preselected values are written into the labels in the theme blue, and their flags are
        // set, so the role row works at once.
        if(selectedServer!=null){
            serverText.setText(selectedServer.getName());
            serverText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"okgame_theme_blue")));
            hasServer = true;
        }
        if(selectedRole!=null){
            roleText.setText(selectedRole.getName());
            roleText.setTextColor(context.getResources().getColor(ResourceUtils.getColorId(context,"okgame_theme_blue")));
            hasRole = true;
        }

        serverLayout =(RelativeLayout) contentView.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_sever_rl"));
        roleLayout = (RelativeLayout)contentView.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_role_rl"));
        serverLayout.setOnClickListener(this);
        roleLayout.setOnClickListener(this);
        cancelButton =(TextView) contentView.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_cancel"));
        ensureButton =(TextView) contentView.findViewById(ResourceUtils.getIdResId(context,"k_dialog_gift_bag_select_ensure"));
        cancelButton.setOnClickListener(this);
        ensureButton.setOnClickListener(this);
        // The views are wired before setContentView, which works because they were found in the
        // inflated contentView and not through the dialog.
        setContentView(contentView);
    }
   @Override
   public void onDetachedFromWindow() {
       super.onDetachedFromWindow();
       // Closes any picker still open so it does not outlive this dialog's window.
       if(pickerDialog!=null){
           pickerDialog.dismiss();
           pickerDialog = null;
       }
   }
}
