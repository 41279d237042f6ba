/*
 * Opens the address picker the way a user does: a map is prepared with
 * MainActivityTest.openMainAt, its address area is clicked and the started intent builds
 * ManualLocationActivity. AMap's POI service is not called; search fills the search bar and builds
 * a paged PoiResult locally, which tests pass to onPoiSearched with a result code. Rows are read
 * by asking the adapter for fresh views. A tapped hit finishes the picker with a result that is
 * handed back to MainActivity to check that the map moves.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.ManualLocationActivity;
import com.rentario.client.util.ClientPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Job 4: picking an address by POI search on ManualLocationActivity, opened from the map's address area. */
@RunWith(RobolectricTestRunner.class)
public class ManualLocationActivityTest {
    MainActivity main;
    Intent opened;
    ManualLocationActivity pick;
    ListView list;

    @Before
    public void openFromTheMap() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        // The address and city code given here seed the picker: its first row and its cityCode
        // extra.
        main = MainActivityTest.openMainAt("13800000004", 31.23, 121.47, "上海市黄浦区人民广场");
        main.findViewById(R.id.main_address_layout).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        pick = Robolectric.buildActivity(ManualLocationActivity.class, opened).setup().get();
        list = pick.findViewById(R.id.manual_location_list);
    }

    /** Types a keyword and hands the screen the POI result AMap would answer for it (its server is out of reach). */
    PoiResult search(String keyword, PoiItem... pois) {
        ((EditText) pick.findViewById(R.id.manual_location_search_bar)).setText(keyword);
        // Query with page size 20 and page 0, matching the paging the result is created with
        // below.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", "010");
        query.setPageSize(20);
        query.setPageNum(0);
        // One page of 20 wrapping the given items; the other lists of the result are left null.
        return PoiResult.createPagedResult(query, null, null, null, 20, 1, new ArrayList<PoiItem>(java.util.Arrays.asList(pois)));
    }

    static PoiItem poi(String title, String snippet, double lat, double lng) {
        PoiItem item = new PoiItem("id-" + title, new LatLonPoint(lat, lng), title, snippet);
        // City and district names become a row's detail when its snippet is empty, as row 2 shows.
        item.setCityName("北京市");
        item.setAdName("东城区");
        return item;
    }

    String row(int position, int id) {
        // Passing a null convertView makes the adapter inflate a fresh row on each call.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void hitsListUnderCurrentLocationAndATapMovesTheMapThere() {
        assertEquals("010", opened.getStringExtra("cityCode"));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("当前位置", row(0, R.id.manual_location_list_address_name));
        assertEquals("上海市黄浦区人民广场", row(0, R.id.manual_location_list_address_detail));

        // 1000 is AMap's success code for searches; answers with other codes are ignored, as the
        // next test shows.
        pick.onPoiSearched(search("天安门", poi("天安门广场", "东长安街", 39.9055, 116.3976),
                poi("天安门东", "", 39.9080, 116.4010)), 1000);
        assertEquals(View.VISIBLE, pick.findViewById(R.id.manual_location_search_clear).getVisibility());
        // Hits are listed below the fixed current-location row: 1 + 2 = 3.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("当前位置", row(0, R.id.manual_location_list_address_name));
        assertEquals("天安门广场", row(1, R.id.manual_location_list_address_name));
        assertEquals("东长安街", row(1, R.id.manual_location_list_address_detail));
        assertEquals("北京市东城区", row(2, R.id.manual_location_list_address_detail));

        list.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        // Picking a hit finishes with result code 100, the code MainActivity handles as a picked
        // address.
        assertEquals(100, shadowOf(pick).getResultCode());
        // Delivered by hand, because Robolectric does not route results between separately built
        // activities.
        shadowOf(main).receiveResult(opened, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals("天安门广场", ((TextView) main.findViewById(R.id.main_address_text)).getText().toString());
        assertEquals(39.9055, ClientPrefs.getLocation(main).latitude, 1e-4);
        assertEquals(116.3976, ClientPrefs.getLocation(main).longitude, 1e-4);
        // The chosen point is near the server's workers, so six come back.
        Server.waitFor(() -> MainActivityTest.workers(main).size() == 6);
    }

    @Test
    public void staleFailedOrEmptyAnswersAreIgnoredAndClearingLeavesOnlyTheCurrentLocation() {
        // Built first but delivered after a newer result; by then the bar holds a different
        // keyword, so this answer is dropped.
        PoiResult old = search("天", poi("天坛", "天坛路", 39.88, 116.41));
        pick.onPoiSearched(search("天安门", poi("天安门广场", "东长安街", 39.9055, 116.3976)), 1000);
        pick.onPoiSearched(old, 1000);
        // An empty answer keeps the previous hits, and an answer with a code other than 1000 is
        // ignored as well.
        pick.onPoiSearched(search("天安门"), 1000);
        pick.onPoiSearched(search("天安门", poi("故宫", "景山前街", 39.91, 116.39)), 1804);
        // Only the first valid answer survives: current location plus one hit.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("天安门广场", row(1, R.id.manual_location_list_address_name));

        // Clear empties the bar and the hits and hides its own button.
        pick.findViewById(R.id.manual_location_search_clear).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.GONE, pick.findViewById(R.id.manual_location_search_clear).getVisibility());
        assertEquals("", ((EditText) pick.findViewById(R.id.manual_location_search_bar)).getText().toString());

        // Picking the current-location row finishes with RESULT_CANCELED, so the map keeps its
        // point.
        list.performItemClick(null, 0, 0);
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pick).getResultCode());
    }
}
