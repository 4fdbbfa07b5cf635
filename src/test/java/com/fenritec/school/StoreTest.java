/*
 * Robolectric tests of the Store screen opened from home. They check prices and visible slots on
 * the default and fushi tabs, buying with peaches (cancel, confirm, or too few peaches), and
 * wearing or taking off a bought item, which changes the monkey image. setUp resets AppHost and
 * sets has_show_private so no privacy alert covers the home screen. The balance is kept under
 * "sp_store_peach", bought items under keys such as "guitarhas bought?", and the worn image's
 * resource id under "monkey".
 */
package com.fenritec.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.school.fragment.HomeFragment;
import com.fenritec.school.fragment.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    /**
     * The six item slots. The default tab shows only the first three, and the fushi tab shows all
     * six.
     */
    private static final int[] SLOTS = {R.id.object1, R.id.object2, R.id.object3, R.id.object4, R.id.object5, R.id.object6};

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        SPUtils.getInstance().put("has_show_private", true);
    }

    /**
     * Opens the store from home and returns its root view, failing if the current fragment is not
     * Store.
     */
    private static View openStore(SchoolActivity activity) {
        AppHost.current(activity).getView().findViewById(R.id.imageViewStore).performClick();
        AppHost.idle();
        assertTrue(AppHost.current(activity) instanceof Store);
        return AppHost.current(activity).getView();
    }

    /**
     * Reads a TextView inside one slot, such as its price or its wear label.
     */
    private static String text(View root, int slot, int id) {
        return ((TextView) root.findViewById(slot).findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the monkey image's drawable was created from.
     */
    private static int monkey(View store) {
        return shadowOf(((ImageView) store.findViewById(R.id.monkey)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tabsShowTheirItemsAndTheBalance() {
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View store = openStore(activity);
                // With no balance put, the store shows 0. The first tab's prices are 5, 6 and 10,
                // and slots four to six are hidden.
                assertEquals("0", ((TextView) store.findViewById(R.id.peachNum)).getText().toString());
                assertEquals("5", text(store, R.id.object1, R.id.item_price));
                assertEquals("6", text(store, R.id.object2, R.id.item_price));
                assertEquals("10", text(store, R.id.object3, R.id.item_price));
                for (int i = 3; i < 6; i++) {
                    assertEquals(View.INVISIBLE, store.findViewById(SLOTS[i]).getVisibility());
                }
                store.findViewById(R.id.fushi).performClick();
                for (int slot : SLOTS) {
                    assertEquals(View.VISIBLE, store.findViewById(slot).getVisibility());
                }
                assertEquals("3", text(store, R.id.object1, R.id.item_price));
            });
        }
    }

    @Test
    public void buyingWithPeachesKeepsTheItemAndTooFewSendsHome() {
        SPUtils.getInstance().put("sp_store_peach", 10);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View store = openStore(activity);
                store.findViewById(R.id.object1).performClick();
                Dialog ask = ShadowDialog.getLatestDialog();
                // store_right closes the question without charging, so the balance stays at 10.
                ask.findViewById(R.id.store_right).performClick();
                assertFalse(ask.isShowing());
                assertEquals(10, SPUtils.getInstance().getInt("sp_store_peach"));

                store.findViewById(R.id.object2).performClick();
                ask = ShadowDialog.getLatestDialog();
                assertEquals("是否购买？", ((TextView) ask.findViewById(R.id.store_bac)).getText().toString());
                ask.findViewById(R.id.store_left).performClick();
                // store_left confirms the purchase: 10 − 6 = 4 is shown and stored. The slot's
                // price text is cleared and its wear label becomes visible.
                assertEquals("4", ((TextView) store.findViewById(R.id.peachNum)).getText().toString());
                assertEquals(4, SPUtils.getInstance().getInt("sp_store_peach"));
                assertEquals("", text(store, R.id.object2, R.id.item_price));
                assertEquals(View.VISIBLE, store.findViewById(R.id.object2).findViewById(R.id.take).getVisibility());

                store.findViewById(R.id.imageViewStoreBack).performClick();
                AppHost.idle();
                // After leaving and opening the store again, the item is still bought, since that
                // state comes from preferences. The unbought first item still shows 5.
                store = openStore(activity);
                assertEquals("", text(store, R.id.object2, R.id.item_price));
                assertEquals("5", text(store, R.id.object1, R.id.item_price));

                // The third item costs 10 while only 4 are left, so the dialog's left button leads
                // to home instead of buying.
                store.findViewById(R.id.object3).performClick();
                Dialog tooFew = ShadowDialog.getLatestDialog();
                assertEquals("去学习", ((TextView) tooFew.findViewById(R.id.store_left)).getText().toString());
                tooFew.findViewById(R.id.store_left).performClick();
                AppHost.idle();
                assertTrue(AppHost.current(activity) instanceof HomeFragment);
            });
        }
    }

    @Test
    public void boughtItemsAreWornAndTakenOff() {
        // Put before launch, so the second slot offers to wear the item without buying it.
        SPUtils.getInstance().put("guitarhas bought?", true);
        try (AppHost.Launched scenario = AppHost.launch()) {
            scenario.onActivity(activity -> {
                View store = openStore(activity);
                assertEquals(R.drawable.store_monkey, monkey(store));
                assertEquals("穿上", text(store, R.id.object2, R.id.take));
                store.findViewById(R.id.object2).performClick();
                assertEquals(R.drawable.guitarmonkey, monkey(store));
                // Wearing stores the guitarmonkey resource id under "monkey". A second tap shows
                // the plain store_monkey image again.
                assertEquals(R.drawable.guitarmonkey, SPUtils.getInstance().getInt("monkey"));
                assertEquals("脱下", text(store, R.id.object2, R.id.take));
                store.findViewById(R.id.object2).performClick();
                assertEquals(R.drawable.store_monkey, monkey(store));
            });
        }
    }
}
