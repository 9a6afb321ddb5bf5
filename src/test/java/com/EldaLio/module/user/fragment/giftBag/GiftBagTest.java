/*
 * Covers gift bags on the account page (showingType 7): a role reported through submitExtraData
 * makes a gift claimable, and the claim picks a server and role in a select dialog. The claimed
 * code is shown, copied, and then listed under my gifts. A second test checks that the select
 * dialog keeps a role list handed back to it. Helpers trigger loading of the next page directly,
 * pick an entry in a picker dialog, and look views up by id name inside dialogs.
 */
package com.EldaLio.module.user.fragment.giftBag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.common.ExtraDataInfo;
import com.EldaLio.data.model.RoleDao;
import com.EldaLio.data.model.ServerDao;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import com.EldaLio.sdk2.GameSdk;
import com.EldaLio.user.UserManager;
import com.EldaLio.wight.GiftBagRoleSelectDialog;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import com.EldaLio.wight.PullToRefresh.OnRefreshListener;
import com.EldaLio.wight.PullToRefresh.RefreshListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GiftBagTest {

    /** A role the game reported can receive a gift bag: list, detail, server and role picked in
     *  the dialogs, the code shown and copied; "my gifts" lists it and copies its code. */
    @Test
    public void giftBagReceivedForPickedServerAndRoleThenInMyGifts() {
        // The role is reported with the enterServer scene on server "2", so the later select
        // dialog can offer that server and role.
        Activity game = Backend.gameSdkLogin("giftplayer", "secret01", null);
        ExtraDataInfo role = new ExtraDataInfo();
        role.setUserCode(UserManager.getInstance().getUser().getUid());
        role.setScene_Id("enterServer");
        role.setServerId("2");
        role.setServerName("2服");
        role.setRoleId("r9");
        role.setRoleName("hero");
        role.setLevel("1");
        role.setVip("0");
        role.setCurrency("0");
        role.setBalance("0");
        GameSdk.getInstance().submitExtraData(game, role);
        Backend.settle();

        Activity gifts = Robolectric.buildActivity(BaseAccountActivity.class,
                new Intent(game, BaseAccountActivity.class).putExtra("showingType", 7)).setup().get();
        Backend.settle();
        // The list shows three gifts, and asking for another page adds none.
        assertEquals(3, loadMore(gifts, "k_frg_gift_bag_receiveGiftBag_listView"));  // no further page: the three stay
        Backend.click(gifts, "k_frg_gift_bag_receiveGiftBag_myGiftBag");
        // Before any claim, my gifts shows its empty view.
        assertTrue(Backend.view(gifts, "k_frg_my_gift_bag_receiveGiftBag_noData").isShown());
        Backend.click(gifts, "l_account_base_back");
        // The first gift's button opens its detail, named "礼包1".
        Backend.view(gifts, "l_item_gift_bag_operate").performClick();
        Backend.settle();
        assertEquals("礼包1", text(gifts, "k_item_gift_bag_detail_name"));

        // Claiming opens the server and role select dialog.
        Backend.view(gifts, "k_item_gift_bag_detail_operate").performClick();
        Backend.settle();
        Dialog select = ShadowDialog.getLatestDialog();
        // Position 1 is the second server, the "2" the role was reported on; position 0 on the
        // role row is the only role there.
        pick(select, "k_dialog_gift_bag_select_sever_rl", 1);  // 1服, 2服
        pick(select, "k_dialog_gift_bag_select_role_rl", 0);
        click(select, "k_dialog_gift_bag_select_ensure");
        Backend.settle();
        String code = text(gifts, "k_item_gift_bag_detail_code");
        assertFalse(code.isEmpty());
        // the claim reloads the detail, whose two summary rows are shown once
        assertEquals(2, ((ListView) Backend.view(gifts, "k_item_gift_bag_detail_listView")).getAdapter().getCount());

        Backend.view(gifts, "k_item_gift_bag_detail_copy").performClick();
        ClipboardManager clip = (ClipboardManager) gifts.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Cleared first, so the copy below must put the code back itself.
        clip.clearPrimaryClip();
        Backend.click(gifts, "l_account_base_back");
        Backend.click(gifts, "k_frg_gift_bag_receiveGiftBag_myGiftBag");
        assertEquals("礼包1", text(gifts, "k_item_my_gift_bag_name"));
        assertEquals(code, text(gifts, "k_item_my_gift_bag_code"));
        // Exactly one claimed gift, and loading another page adds none.
        assertEquals(1, loadMore(gifts, "k_frg_gift_bag_my_gift_bag_listView"));
        Backend.click(gifts, "k_item_my_gift_bag_copy");
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The server and role dialog keeps its roles when its caller hands back the list it was built with. */
    @Test
    public void selectDialogKeepsRolesHandedBack() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        List<ServerDao> servers = new ArrayList<>();
        servers.add(gson.fromJson("{\"Id\":\"1\",\"Name\":\"1服\"}", ServerDao.class));
        List<RoleDao> roles = new ArrayList<>();
        roles.add(gson.fromJson("{\"Id\":\"r1\",\"Name\":\"hero\"}", RoleDao.class));
        GiftBagRoleSelectDialog select = new GiftBagRoleSelectDialog(game, new GiftBagRoleSelectDialog.SelectListener() {
            public void onConfirm(ServerDao server) {}
            public void onConfirm(ServerDao server, RoleDao role) {}
            public void onCancel() {}
        }, servers, roles, servers.get(0), null);
        select.show();
        roles.add(gson.fromJson("{\"Id\":\"r2\",\"Name\":\"mage\"}", RoleDao.class));
        select.setRoles(roles);
        click(select, "k_dialog_gift_bag_select_role_rl");
        Dialog picker = ShadowDialog.getLatestDialog();
        // The role picker shows both roles, the one the dialog was built with and the one added
        // afterwards.
        assertEquals(2, ((ListView) picker.findViewById(id(picker, "k_dialog_server_or_role_listView"))).getAdapter().getCount());
    }

    /** Loads the next page, as the list does when scrolled to its end; returns the items then shown. */
    private static int loadMore(Activity a, String list) {
        // Calls onLoadingMore on the hosted fragment directly, as reaching the end of the list
        // would trigger, then counts what the list shows.
        RefreshListView view = (RefreshListView) Backend.view(a, list);
        ((OnRefreshListener) a.getFragmentManager().findFragmentById(
                a.getResources().getIdentifier("l_account_base_fragment_host", "id", a.getPackageName()))).onLoadingMore();
        Backend.settle();
        assertTrue(view.isShown());
        // Counts through the wrapped adapter, so header and footer views are left out.
        return ((HeaderViewListAdapter) view.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Opens the picker of a row of the select dialog and taps the entry at the position. */
    private static void pick(Dialog select, String row, int position) {
        click(select, row);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((ListView) picker.findViewById(id(picker, "k_dialog_server_or_role_listView"))).performItemClick(null, position, position);
        Backend.settle();
    }

    private static void click(Dialog dialog, String name) {
        // findViewById is null when the name matches no view, and performClick then throws.
        dialog.findViewById(id(dialog, name)).performClick();
    }

    private static int id(Dialog dialog, String name) {
        // The id is resolved through the dialog's own context and package name.
        return dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
    }

    private static String text(Activity a, String name) {
        // Reads the view's current text as a String, for comparing against expected values.
        return ((TextView) Backend.view(a, name)).getText().toString();
    }
}
