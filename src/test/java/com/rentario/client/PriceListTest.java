/*
 * Covers the price list screens opened from the user centre and the search screen with its stored
 * history. open() clicks a button, leaves the started intent queued and builds the target screen
 * from it. returnResult later takes that same intent to hand the search result back to the screen
 * that started the search. rows() waits until the adapter holds the expected count, then renders
 * each row through getView, so no layout is needed. History rows are written straight into
 * HistoryDbHelper's database to make the list longer.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentario.client.activity.AllIncludeActivity;
import com.rentario.client.activity.LeaseDeviceActivity;
import com.rentario.client.activity.MaterialPriceActivity;
import com.rentario.client.activity.PriceListActivity;
import com.rentario.client.activity.SearchActivity;
import com.rentario.client.activity.ServicePriceActivity;
import com.rentario.client.db.HistoryDbHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 14: the price lists from the user centre, and the search with its history. */
@RunWith(RobolectricTestRunner.class)
public class PriceListTest {
    PriceListActivity priceList;

    @Before
    public void open() {
        // Logs in with the phone number AccountRechargeTest uses.
        Server.resetAndLogin(AccountRechargeTest.PHONE);
        priceList = AccountRechargeTest.openFromUserCentre(R.id.client_setting_price_list_image, PriceListActivity.class);
    }

    @SuppressWarnings("unchecked")
    <T extends Activity> T open(Activity from, View button, Class<T> screen) {
        button.performClick();
        Intent next = shadowOf(from).peekNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The rows the list shows once the server's answer has arrived: name and the two values. */
    static String rows(Activity screen, int listId, int count) {
        ListView list = screen.findViewById(listId);
        Server.waitFor(() -> list.getAdapter().getCount() == count);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // A null convertView makes the adapter build a fresh row each time.
            View row = list.getAdapter().getView(i, null, list);
            s.append(AccountDetailTest.text(row, R.id.price_name)).append(' ')
                    .append(AccountDetailTest.text(row, R.id.price_price)).append(' ')
                    .append(AccountDetailTest.text(row, R.id.price_reference)).append(';');
        }
        return s.toString();
    }

    View button(int id) {
        return priceList.findViewById(id);
    }

    @Test
    public void eachPriceListShowsTheServersItems() {
        Activity rent = open(priceList, button(R.id.price_list_lease_device_image), LeaseDeviceActivity.class);
        assertTrue(rows(rent, R.id.device_price_list_view, 5).startsWith("电锤 20.0 300.0;"));
        Activity service = open(priceList, button(R.id.price_list_service_image), ServicePriceActivity.class);
        assertTrue(rows(service, R.id.service_price_list_view, 5).startsWith("水管漏水维修 80.0 1.0;"));
        Activity material = open(priceList, button(R.id.price_list_material_image), MaterialPriceActivity.class);
        assertTrue(rows(material, R.id.materials_price_list_view, 6).startsWith("PPR水管 20mm 8.5 联塑;"));
        Activity all = open(priceList, button(R.id.price_list_all_image), AllIncludeActivity.class);
        assertTrue(rows(all, R.id.all_include_price_list_view, 4).startsWith("卫生间防水 1800.0 含材料、人工，按5平米计;"));
    }

    /**
     * Types the text into the search box and presses search on a newly opened search screen.
     */
    SearchActivity search(Activity from, String text) {
        SearchActivity search = open(from, from.findViewById(R.id.search_icon), SearchActivity.class);
        ((EditText) search.findViewById(R.id.et_clear)).setText(text);
        search.findViewById(R.id.tv_search).performClick();
        return search;
    }

    /** The search screen's answer handed back to the price screen that started it. */
    static void returnResult(Activity from, SearchActivity search) {
        // The search screen finishes itself, with result code 101, before its result is passed on.
        Server.waitFor(search::isFinishing);
        assertEquals(101, shadowOf(search).getResultCode());
        // Pairs the result with the intent that open() left queued on the price screen.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivity(), 101, shadowOf(search).getResultIntent());
    }

    @Test
    public void materialSearchFiltersTheListAndKeepsAHistoryThatATapReusesAndClearRemoves() {
        MaterialPriceActivity material = open(priceList, button(R.id.price_list_material_image), MaterialPriceActivity.class);
        rows(material, R.id.materials_price_list_view, 6);
        // The first search adds one term to the history and narrows the list to the two matching
        // rows.
        returnResult(material, search(material, "水管"));
        assertEquals("PPR水管 20mm 8.5 联塑;水管接头 3.0 联塑;", rows(material, R.id.materials_price_list_view, 2));

        // 13 earlier searches make the history longer than the screen; a tap on a row of the scrolled
        // list searches that row's term
        SQLiteDatabase db = new HistoryDbHelper(material).getWritableDatabase();
        for (String name : "电线,水龙头,灯泡,接头,开关,五孔,胶布,螺丝,钻头,铰链,阀门,地漏,插头".split(",")) {
            db.execSQL("insert into history values(?,?)", new Object[]{null, name});
        }
        db.close();
        // The history now holds 13 inserted terms plus the one search made earlier, 14 in all.
        SearchActivity third = open(material, material.findViewById(R.id.search_icon), SearchActivity.class);
        ListView history = third.findViewById(R.id.search_history_lv);
        assertEquals(14, history.getAdapter().getCount());
        // The earlier search sits at position 0, ahead of the inserted rows.
        assertEquals("水管", ((TextView) history.getChildAt(0).findViewById(R.id.search_history_tv)).getText().toString());
        history.setSelection(6);
        // Running the main looper applies the selection, so position 6 becomes the first visible
        // row.
        ShadowLooper.idleMainLooper();
        assertEquals(6, history.getFirstVisiblePosition());
        // Child 0 is now position 6, which holds the sixth inserted term.
        history.performItemClick(history.getChildAt(0), 6, 0);
        assertEquals("五孔", ((EditText) third.findViewById(R.id.et_clear)).getText().toString());
        returnResult(material, third);
        // Searching that term leaves a single matching row.
        assertEquals("五孔插座 18.0 公牛;", rows(material, R.id.materials_price_list_view, 1));

        SearchActivity fourth = open(material, material.findViewById(R.id.search_icon), SearchActivity.class);
        // Clearing empties the history list and hides the clear button.
        fourth.findViewById(R.id.clear_search_history_btn).performClick();
        ListView cleared = fourth.findViewById(R.id.search_history_lv);
        Server.waitFor(() -> cleared.getAdapter().getCount() == 0);
        assertEquals(View.GONE, fourth.findViewById(R.id.clear_search_history_btn).getVisibility());
    }

    @Test
    public void allIncludeSearchReturnsGoodsAndRefusesBlankOrClosesOnNoHit() {
        AllIncludeActivity all = open(priceList, button(R.id.price_list_all_image), AllIncludeActivity.class);
        rows(all, R.id.all_include_price_list_view, 4);
        // A blank-only query is refused with a toast, and the search screen stays open.
        SearchActivity blank = search(all, "  ");
        assertEquals("请输入您要查询的内容", ShadowToast.getTextOfLatestToast());
        assertTrue(!blank.isFinishing());
        // Takes the intent queued by open(), since no result will come for it; otherwise the next
        // returnResult would pair with it.
        shadowOf(all).getNextStartedActivity();

        returnResult(all, search(all, "水电改造"));
        // The search returns the two matching goods rows.
        assertTrue(rows(all, R.id.all_include_price_list_view, 2).contains("卫生间水电改造 2800.0"));

        SearchActivity none = search(all, "没有这项");
        // With no hit, the search screen closes itself with a no-results toast and hands no result
        // back.
        Server.waitFor(none::isFinishing);
        assertEquals("暂无物资价目表", ShadowToast.getTextOfLatestToast());
    }
}
