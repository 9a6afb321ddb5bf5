/*
 * Tests the payment screen reached from MainActivity's order button, button4, after init and login
 * have run in the @Before method. payView clicks the button, checks that the BaseAccountActivity
 * intent asks for showingType 2, and builds that activity from the intent. cardList then picks
 * list position 2 and presses PayBtn to reach the saved-card list. The tests drive the pay-type
 * list, the pay button and the card form through Backend's click, type, text and view helpers, and
 * read the URLs loaded into the web view.
 */
package com.EldaLio.module.damep;

import static com.EldaLio.Backend.click;
import static com.EldaLio.Backend.text;
import static com.EldaLio.Backend.type;
import static com.EldaLio.Backend.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import com.EldaLio.Backend;
import com.EldaLio.demo.MainActivity;
import com.EldaLio.module.user.fragment.account.BaseAccountActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** v1 payment from the demo's order button after init and login. */
@RunWith(RobolectricTestRunner.class)
public class DamePayTest {
    private Activity main;

    @Before
    public void initAndLogin() {
        // The backend is started before every test, and a fresh MainActivity is initialized and
        // logged in each time.
        Backend.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, "button1");
        click(main, "button3");
    }

    @Test
    public void payViewShowsAmountSubjectAndTheOrderPayTypes() {
        BaseAccountActivity pay = payView();
        assertEquals("¥102.00", text(pay, "amountTV"));
        assertEquals("商品 com.cssgzg.gc102", text(pay, "productNameTV"));
        // The order offers four pay types, and the tests below pick positions 1, 2 and 3 from
        // them.
        assertEquals(4, ((ListView) view(pay, "typeLV")).getAdapter().getCount());
    }

    @Test
    public void alipayOpensTheStandInCashierPageThatStaysWhenTheAppIsMissing() {
        BaseAccountActivity pay = payView();
        click(pay, "PayBtn");
        WebView web = (WebView) view(pay, "webview");
        String url = shadowOf(web).getLastLoadedUrl();
        // The expected prefix is built from the same system properties that form the API host.
        String host = System.getProperty("security.api.scheme") + System.getProperty("security.api.host");
        assertTrue(url, url.startsWith(host + "/pay/AlipayNative?orderId=P"));
        // With checkActivities(true), Robolectric throws on startActivity when no installed
        // activity resolves the intent, so the app-scheme link cannot be opened.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The link goes through the web view's client as a real redirect would, and the pay screen
        // must stay open and show a toast.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?orderId=1");
        assertEquals("请下载支付宝", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void wechatAndSpareOpenTheirOwnCashierPages() {
        // The array is indexed by list position; only positions 1 and 3 are used, so the null
        // entries are never read.
        String[] pages = {null, "/pay/WeixinPayNative?orderId=P", null, "/pay/PayNative?orderId=P"};
        for (int position : new int[] {1, 3}) {
            BaseAccountActivity pay = payView();
            ((ListView) view(pay, "typeLV")).performItemClick(null, position, position);
            click(pay, "PayBtn");
            String url = shadowOf((WebView) view(pay, "webview")).getLastLoadedUrl();
            assertTrue(url, url.contains(pages[position]));
        }
    }

    @Test
    public void bankCardIsAddedListedPaidWithAndDeleted() {
        BaseAccountActivity pay = cardList();
        click(pay, "addCardRlLayout");
        type(pay, "unioncardET", "6222020000001234");
        type(pay, "userNameET", "张三");
        type(pay, "idcardET", "110101199001011234");
        type(pay, "timeET", "12/30");
        click(pay, "AddBtn");
        // The form is rejected while only the phone field is empty.
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        type(pay, "phoneET", "13800000000");
        RadioGroup cardType = (RadioGroup) view(pay, "typeRG");
        // The card type is switched away and then back to cardRB, so the radio group's handling
        // runs for both choices before the second submit.
        cardType.check(cardType.getChildAt(1).getId());
        cardType.check(view(pay, "cardRB").getId());
        click(pay, "AddBtn");
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        ListView cards = (ListView) view(pay, "unionInfoLV");
        assertEquals(1, cards.getAdapter().getCount());
        // The row is built straight from the adapter, so its fields can be read without laying out
        // the list.
        View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("储蓄卡", ((TextView) row.findViewById(id(pay, "unionNameTV"))).getText().toString());
        assertTrue(((TextView) row.findViewById(id(pay, "unionNumberTV"))).getText().toString().endsWith("1234"));
        row.findViewById(id(pay, "union_item_layout")).performClick();
        Backend.settle();
        String url = shadowOf((WebView) view(pay, "webview")).getLastLoadedUrl();
        String host = System.getProperty("security.api.scheme") + System.getProperty("security.api.host");
        // The URL carries both the card number and an order id that starts with P.
        assertTrue(url, url.startsWith(host + "/Api/Pay/UnionPayNative/userCode/") && url.contains("/card/6222020000001234/orderId/P"));

        // A new pay screen loads its card list again, and the card added above must still be
        // listed there.
        pay = cardList();
        cards = (ListView) view(pay, "unionInfoLV");
        assertEquals(1, cards.getAdapter().getCount());
        cards.getAdapter().getView(0, null, cards).findViewById(id(pay, "deleteUnionInfo")).performClick();
        Backend.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // cards is the list of the second screen, and its adapter must be empty after the delete.
        assertEquals(0, cards.getAdapter().getCount());
    }

    @Test
    public void fusedChannelPaysThroughTheChannelSdkWhichAnswersUnpaid() {
        System.setProperty("backend.channel", "184");
        try {
            click(main, "button4");
        } finally {
            // The property is cleared in finally so that a failing click cannot leave later tests
            // on the fused channel.
            System.clearProperty("backend.channel");
        }
        // No pay screen is started, because payment goes through the channel SDK instead.
        assertNull(Backend.started(BaseAccountActivity.class));
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }

    private BaseAccountActivity payView() {
        click(main, "button4");
        Intent intent = Backend.started(BaseAccountActivity.class);
        // showingType 2 is the value this pay flow starts BaseAccountActivity with, as opposed to
        // the menu's 1 and 3.
        assertEquals(2, intent.getIntExtra("showingType", 0));
        BaseAccountActivity pay = Robolectric.buildActivity(BaseAccountActivity.class, intent).setup().get();
        Backend.settle();
        return pay;
    }

    private BaseAccountActivity cardList() {
        BaseAccountActivity pay = payView();
        ((ListView) view(pay, "typeLV")).performItemClick(null, 2, 2);
        click(pay, "PayBtn");
        return pay;
    }

    private static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
