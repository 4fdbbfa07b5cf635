/*
 * Robolectric tests of the book shop, run against the test server from the AppHost.WithServer
 * rule. They check the list's prices and bought labels, ordering when WeChat is absent or the
 * server is stopped, and a WeChat pay result being confirmed with the server before anything is
 * marked bought. Purchase state lives in SPUtils booleans whose keys end in "buy". The
 * "preOrderId" preference links the createOrder request, the server's markPaid, and the queryOrder
 * checks made after WeChat's callback. Each test registers through AccountTest.register and then
 * opens the shop.
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.pay.PurchaseBookFragment;
import com.fenritec.yuanhou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Gives each test a server whose requests list, stop() and markPaid() are used in the
     * assertions below.
     */
    @Rule
    public final AppHost.WithServer app = new AppHost.WithServer();

    /** Registers through the server and opens the book list. */
    private void logIn(SchoolActivity activity) {
        AccountTest.register(activity).findViewById(R.id.shop).performClick();
        AppHost.idle();
        assertTrue(AppHost.current(activity) instanceof PurchaseBookFragment);
    }

    /**
     * Scrolls to the position first, because findViewHolderForAdapterPosition returns null for a
     * position that has no laid-out holder.
     */
    private static View card(SchoolActivity activity, int position) {
        RecyclerView list = AppHost.current(activity).getView().findViewById(R.id.purchase_recycle);
        list.scrollToPosition(position);
        AppHost.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    @Test
    public void bookListShowsPricesAndBoughtBooks() {
        // Put before launch, so the second card must read as already bought while the others still
        // offer to buy.
        SPUtils.getInstance().put("小一.下册.必会字词buy", true);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                logIn(activity);
                RecyclerView list = AppHost.current(activity).getView().findViewById(R.id.purchase_recycle);
                // Nine cards are listed. The first is priced 67.0 and the last 97.0.
                assertEquals(9, list.getAdapter().getItemCount());
                assertEquals("一年级上册词汇", text(card(activity, 0), R.id.book_title));
                assertEquals("￥67.0", text(card(activity, 0), R.id.book_price));
                assertEquals("购买", text(card(activity, 0), R.id.book_buy));
                assertEquals("已购买", text(card(activity, 1), R.id.book_buy));
                assertEquals("￥97.0", text(card(activity, 8), R.id.book_price));
                assertEquals("购买", text(card(activity, 8), R.id.book_buy));
                // Sets every value of PersonFragment.books as a bought key. notifyDataSetChanged
                // rebinds the cards so the last one reads the new flags and switches to the
                // all-bought label.
                for (String book : com.fenritec.school.fragment.PersonFragment.books.values()) {
                    SPUtils.getInstance().put(book, true);
                }
                list.getAdapter().notifyDataSetChanged();
                assertEquals("已全部购买", text(card(activity, 8), R.id.book_buy));
            });
        }
    }

    @Test
    public void orderingWithoutWeChatOrServerBuysNothing() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                logIn(activity);
                card(activity, 0).findViewById(R.id.book_buy).performClick();
                Dialog waiting = ShadowDialog.getLatestDialog();
                assertTrue(waiting.isShowing());
                assertTrue(AppHost.waitFor(() -> !waiting.isShowing()));
                assertTrue(app.server.requests.contains("POST /api/pay/createOrder"));
                assertFalse(SPUtils.getInstance().getBoolean("小一.上册.必会字词buy"));

                // With the server stopped, creating the order fails, which shows the network toast
                // and closes the waiting dialog.
                app.server.stop();
                card(activity, 0).findViewById(R.id.book_buy).performClick();
                assertTrue(AppHost.waitFor(() -> "下单失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast())));
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            });
        }
    }

    /** WeChat, a host program that is not here, calls the app back with this result. */
    private static void weChatReports(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(resp);
    }

    @Test
    public void payResultIsCheckedWithTheServer() {
        // a WeChat app on the device, naming its pay entry as the SDK looks it up
        PackageInfo weChat = new PackageInfo();
        // The package has to exist in the shadow package manager with this metadata entry before
        // launch, or the SDK finds no WeChat and no pay request is made.
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        shadowOf(ApplicationProvider.getApplicationContext().getPackageManager()).installPackage(weChat);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                logIn(activity);
                View first = card(activity, 0);
                first.findViewById(R.id.book_buy).performClick();
                // A stored order id shows that createOrder has answered.
                assertTrue(AppHost.waitFor(() -> SPUtils.getInstance().getString("preOrderId") != null));
                Dialog waiting = ShadowDialog.getLatestDialog();

                // unpaid: asked again a few times, then the timeout
                weChatReports(BaseResp.ErrCode.ERR_OK);
                // The server never marks this order paid, so every queryOrder answer is unpaid.
                // The loop allows up to five more waits so the whole retry sequence has time to
                // reach the timeout toast.
                for (int i = 0; i < 5 && !"查询超时，请稍后在订单中查看".equals(ShadowToast.getTextOfLatestToast()); i++) {
                    AppHost.waitFor(() -> "查询超时，请稍后在订单中查看".equals(ShadowToast.getTextOfLatestToast()));
                }
                assertEquals("查询超时，请稍后在订单中查看", ShadowToast.getTextOfLatestToast());
                // Six queryOrder requests are expected before giving up. The waiting dialog is
                // closed and the book is not bought.
                assertEquals(6, app.server.requests.stream().filter(r -> r.contains("queryOrder")).count());
                assertFalse(waiting.isShowing());
                assertFalse(SPUtils.getInstance().getBoolean("小一.上册.必会字词buy"));

                // paid
                String unpaid = SPUtils.getInstance().getString("preOrderId");
                first.findViewById(R.id.book_buy).performClick();
                // A new click must create a new order id. The wait compares it with the unpaid one
                // so markPaid targets the new order.
                assertTrue(AppHost.waitFor(() -> !unpaid.equals(SPUtils.getInstance().getString("preOrderId"))));
                app.server.markPaid(SPUtils.getInstance().getString("preOrderId"));
                weChatReports(BaseResp.ErrCode.ERR_OK);
                assertTrue(AppHost.waitFor(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast())));
                // A confirmed payment sets the whole-book key and unit keys such as 1 and 8, and
                // the card is rebound as bought.
                assertTrue(SPUtils.getInstance().getBoolean("小一.上册.必会字词buy"));
                assertTrue(SPUtils.getInstance().getBoolean("小一.上册.必会字词1buy"));
                assertTrue(SPUtils.getInstance().getBoolean("小一.上册.必会字词8buy"));
                assertEquals("已购买", text(card(activity, 0), R.id.book_buy));

                // cancelled
                card(activity, 2).findViewById(R.id.book_buy).performClick();
                assertTrue(AppHost.waitFor(() -> SPUtils.getInstance().getString("preOrderId") != null));
                Dialog again = ShadowDialog.getLatestDialog();
                // A cancel result closes the waiting dialog without the book becoming bought.
                weChatReports(BaseResp.ErrCode.ERR_USER_CANCEL);
                AppHost.idle();
                assertFalse(again.isShowing());

                // the bought book's tiles are open at home
                AppHost.current(activity).getView().findViewById(R.id.purchase_back).performClick();
                AppHost.idle();
                AppHost.current(activity).getView().findViewById(R.id.back).performClick();
                AppHost.idle();
                ImageView tile = AppHost.current(activity).getView().findViewById(R.id.levelTwo);
                assertEquals(R.drawable.map_two, shadowOf(tile.getDrawable()).getCreatedFromResId());
            });
        }
    }
}
