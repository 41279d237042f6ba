/*
 * Drives the service picker in the three modes that the map's three buttons open. A second-level
 * row either opens the small-type screen or, in some groups, is taken directly. Results move
 * between screens as real intents do: each one goes through a Parcel, and then receiveResult is
 * called on the screen that asked. The search result is fed back to the map, which must then show
 * only workers serving the chosen service. The quick and appointment modes must open their order
 * screens with the chosen node and big-type name.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.rentario.client.activity.AppointServiceActivity;
import com.rentario.client.activity.ExactSearchActivity;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.QuickServiceActivity;
import com.rentario.client.activity.ServiceSmallTypeActivity;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.entity.Worker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Job 5: picking a service (big type, second level, up to three small types) in the modes SEARCH, QUICK and APPOINT. */
@RunWith(RobolectricTestRunner.class)
public class ExactSearchActivityTest {
    /**
     * The map screen, opened once per test by openMap.
     */
    MainActivity main;
    /**
     * The picker screen that the latest open call built.
     */
    ExactSearchActivity search;
    /**
     * The second-level list of the current picker; its adapter is used to read row texts.
     */
    ListView second;

    @Before
    public void openMap() {
        // Location and phone-state permissions are granted first, so the map can build at the
        // given point without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        main = MainActivityTest.openMainAt("13800000005", MainActivityTest.LAT, MainActivityTest.LNG, "天安门");
        // The test moves on only once all six workers around the point are on the map, the count
        // before any filter.
        Server.waitFor(() -> MainActivityTest.workers(main).size() == 6);
    }

    /** Taps a map button and opens the search screen it starts; waits for the service tree from the server. */
    Intent open(int button) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        search = Robolectric.buildActivity(ExactSearchActivity.class, intent).setup().get();
        second = search.findViewById(R.id.service_second_type_list_view);
        // The service tree arrives asynchronously; the second-level list stays empty until it
        // does.
        Server.waitFor(() -> second.getAdapter().getCount() > 0);
        return intent;
    }

    /**
     * Builds a new row view from the adapter with a null convertView, so the text reflects the
     * adapter's current data even for rows not laid out on screen.
     */
    String secondRow(int position, int id) {
        return ((TextView) second.getAdapter().getView(position, null, second).findViewById(id)).getText().toString();
    }

    /** Taps a second-level row; the small-type screen it opens gets these rows tapped, then back. */
    ServiceSmallTypeActivity pickSmall(int row, int... taps) {
        // The intent is popped, not peeked, so a later getNextStartedActivity call sees only what
        // starts after it.
        second.performItemClick(null, row, row);
        Intent intent = shadowOf(search).getNextStartedActivity();
        ServiceSmallTypeActivity small = Robolectric.buildActivity(ServiceSmallTypeActivity.class, parcelled(intent)).setup().get();
        ListView list = small.findViewById(R.id.service_small_type_list_view);
        for (int t : taps) {
            list.performItemClick(null, t, t);
        }
        // Leaving with the back key is what makes the small-type screen return its picks; the test
        // expects result code 102 for them.
        small.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(102, shadowOf(small).getResultCode());
        // The picks are handed back as a parcelled copy, so the picker works on new objects and
        // not on the small screen's instances.
        shadowOf(search).receiveResult(intent, 102, parcelled(shadowOf(small).getResultIntent()));
        return small;
    }

    /** The intent as the other screen gets it on a device: its extras go through a Parcel (new objects). */
    static Intent parcelled(Intent intent) {
        // setDataPosition(0) rewinds after writing; without it createFromParcel would read from
        // the end. The parcel is recycled in finally, even when reading fails.
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    void submit() {
        search.findViewById(R.id.exact_search_bottom_search).performClick();
    }

    @Test
    public void searchPicksUpToThreeSmallTypesAndTheMapShowsOnlyWorkersServingIt() {
        Intent opened = open(R.id.main_btn_exact_search);
        assertEquals("查找师傅", ((Button) search.findViewById(R.id.exact_search_bottom_search)).getText().toString());
        // The first big type is open by default and has three second-level rows.
        assertEquals(3, second.getAdapter().getCount());
        assertEquals("水电维修", secondRow(0, R.id.service_second_type_item_name));

        // Four small types are tapped; the fourth is refused with a toast, and the row lists the
        // three kept, joined by line breaks.
        pickSmall(0, 0, 1, 2, 3);
        assertEquals("最多只能选择三项", ShadowToast.getTextOfLatestToast());
        assertEquals("电路故障\n开关插座更换\n水龙头维修", secondRow(0, R.id.service_second_type_item_children));

        submit();
        assertTrue(search.isFinishing());
        // In SEARCH mode submitting closes the picker with result code 103 and the chosen
        // second-level node, item "101".
        assertEquals(103, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("101", ((CategoryNode) result.getSerializableExtra("SERVICE_ENTITY")).getItemNo());
        // Handing the result to the map filters it from six workers down to the two who serve that
        // service.
        shadowOf(main).receiveResult(opened, 103, result);
        Server.waitFor(() -> MainActivityTest.workers(main).size() == 2);
        List<String> names = new ArrayList<String>();
        for (Worker w : MainActivityTest.workers(main)) {
            names.add(w.getWorkerName());
        }
        assertTrue(names.toString(), names.contains("张建国") && names.contains("刘大伟"));
    }

    @Test
    public void quickTakesAnOtherItemDirectlyAndOpensTheQuickOrderScreen() {
        open(R.id.main_btn_service_now);
        assertEquals("下一步", ((Button) search.findViewById(R.id.exact_search_bottom_search)).getText().toString());
        submit();
        // Submitting with nothing picked only shows a toast and starts no screen.
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).peekNextStartedActivity());

        search.findViewById(R.id.service_big_type_other).performClick();
        assertEquals("搬运", secondRow(0, R.id.service_second_type_item_name));
        // In the "other" group a second-level row is taken directly, without opening the
        // small-type screen.
        second.performItemClick(null, 1, 1);
        submit();
        Intent quick = shadowOf(search).getNextStartedActivity();
        assertEquals(QuickServiceActivity.class.getName(), quick.getComponent().getClassName());
        assertEquals("402", ((CategoryNode) quick.getSerializableExtra("SERVICE_ENTITY")).getItemNo());
        assertEquals("其他", quick.getStringExtra("BIG_SERVICE_NAME"));
    }

    @Test
    public void appointOpensTheAppointmentScreenAndAnEmptyPickOrAGroupSwitchDropsTheChoice() {
        open(R.id.main_btn_service_appointment);
        search.findViewById(R.id.service_big_type_install).performClick();
        assertEquals("灯具安装", secondRow(0, R.id.service_second_type_item_name));
        // Tapping small type 0 twice unchecks it, so the back key returns an empty pick and
        // submitting is refused.
        pickSmall(2, 0, 0);
        submit();
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());

        pickSmall(2, 1);
        // After a valid pick, switching to another big type drops it, so the next submit is
        // refused as well.
        search.findViewById(R.id.service_big_type_maintain).performClick();
        submit();
        assertEquals("请选择服务类型", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(search).peekNextStartedActivity());

        search.findViewById(R.id.service_big_type_install).performClick();
        // On returning to the install group, row 2 shows no children, which confirms the earlier
        // pick was dropped and not kept.
        assertEquals("", secondRow(2, R.id.service_second_type_item_children));
        pickSmall(2, 1);
        assertEquals("热水器安装", secondRow(2, R.id.service_second_type_item_children));
        submit();
        Intent appoint = shadowOf(search).getNextStartedActivity();
        assertEquals(AppointServiceActivity.class.getName(), appoint.getComponent().getClassName());
        CategoryNode picked = (CategoryNode) appoint.getSerializableExtra("SERVICE_ENTITY");
        assertEquals("203", picked.getItemNo());
        // The chosen node carries only the picked small type as its first sub-item.
        assertEquals("20302", picked.getSubItems().get(0).getItemNo());
        assertEquals("安装", appoint.getStringExtra("BIG_SERVICE_NAME"));
    }
}
