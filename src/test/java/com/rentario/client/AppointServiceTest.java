/*
 * Fills the appointment form reached from the map screen and checks both the order the server
 * receives and that each form check stops the order. Setup logs in, long-presses a map point and
 * opens the appointment form through QuickServiceTest.pickService. pickTime answers the date
 * dialog and then the time dialog that DateTimeDialog shows in turn. The form arrives prefilled
 * with a description and the login phone.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.rentario.client.activity.AppointServiceActivity;
import com.rentario.client.activity.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/** Job 7: an appointment order from the service pick (APPOINT mode) of the map screen. */
@RunWith(RobolectricTestRunner.class)
public class AppointServiceTest {
    static final String PHONE = "13800000007";
    MainActivity main;
    AppointServiceActivity appoint;

    @Before
    public void openAppointment() {
        Server.resetAndLogin(PHONE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMapLongClick(new LatLng(39.9042, 116.4074));
        appoint = QuickServiceTest.pickService(main, R.id.main_btn_service_appointment, AppointServiceActivity.class);
    }

    void type(int id, String text) {
        ((EditText) appoint.findViewById(id)).setText(text);
    }

    /** Taps the date field and answers the date, then the time dialog of DateTimeDialog. */
    String pickTime(Calendar when) {
        appoint.findViewById(R.id.appoint_service_date_context).performClick();
        // The date dialog is the latest one shown; setting it and pressing its positive button
        // calls DateTimeDialog.onDateSet, which then opens the time dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's callback run before the next dialog is looked
        // up.
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        // onTimeSet writes the chosen moment, with seconds set to 0, into the date field, and that
        // text is returned for checking.
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return ((TextView) appoint.findViewById(R.id.appoint_service_date_context)).getText().toString();
    }

    /**
     * Returns today shifted by the given days at 10:30:00.000; milliseconds are zeroed because the
     * field text carries none, so the time parsed back from it can equal getTimeInMillis.
     */
    static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        c.set(Calendar.HOUR_OF_DAY, 10);
        c.set(Calendar.MINUTE, 30);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    void order() {
        appoint.findViewById(R.id.appoint_service_order_now).performClick();
    }

    @Test
    public void filledFormMakesAnAppointmentOrder() throws Exception {
        assertEquals("维修 水管漏水 电路故障", ((EditText) appoint.findViewById(R.id.appoint_service_description_context)).getText().toString());
        assertEquals(PHONE, ((EditText) appoint.findViewById(R.id.appoint_service_phone_context)).getText().toString());
        Calendar when = inDays(1);
        // The field shows the yyyy-MM-dd HH:mm:ss form that DateUtils.dateFormat writes.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(when.getTime()), pickTime(when));
        type(R.id.appoint_service_address_context, "朝阳区建国路1号");
        type(R.id.appoint_service_phone_context, "13912345678");
        type(R.id.appoint_service_name_context, "李女士");
        order();
        // On success the form closes, the service pick closes with it, and the toast confirms the
        // order.
        Server.waitFor(appoint::isFinishing);
        assertEquals("下单成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(QuickServiceTest.pick.isFinishing());

        // The user's first order carries every typed field, and appointmentTime holds epoch
        // milliseconds.
        JSONObject o = QuickServiceTest.orders(PHONE).getJSONObject(0);
        assertEquals("APPOINTMENT", o.getString("orderType"));
        assertEquals("维修 水管漏水 电路故障", o.getString("description"));
        assertEquals("朝阳区建国路1号", o.getString("address"));
        assertEquals(when.getTimeInMillis(), o.getLong("appointmentTime"));
        assertEquals("13912345678", o.getString("phoneNo"));
        assertEquals("李女士", o.getString("customerName"));
        // The item numbers are not typed on this form; they reach the order from the service pick
        // made in setup.
        assertEquals("[\"10101\",\"10102\"]", o.getJSONArray("itemNos").toString());
    }

    @Test
    public void eachCheckStopsTheOrderWithItsToast() throws Exception {
        // The checks are hit one at a time, and each step fills the field named by the previous
        // toast so the next check can show.
        type(R.id.appoint_service_name_context, "李女士");
        type(R.id.appoint_service_description_context, "");
        order();
        assertEquals(appoint.getString(R.string.appoint_worker_description_context), ShadowToast.getTextOfLatestToast());

        type(R.id.appoint_service_description_context, "换水龙头");
        // An address of only spaces counts as no address.
        type(R.id.appoint_service_address_context, "   ");
        order();
        assertEquals("请输入您的地址", ShadowToast.getTextOfLatestToast());

        type(R.id.appoint_service_address_context, "朝阳区建国路1号");
        order();
        assertEquals(appoint.getString(R.string.appoint_service_date_context), ShadowToast.getTextOfLatestToast());

        // A time one day back is refused as earlier than now.
        pickTime(inDays(-1));
        order();
        assertEquals("预约时间不能为早于当前时间！", ShadowToast.getTextOfLatestToast());

        pickTime(inDays(2));
        type(R.id.appoint_service_phone_context, "");
        order();
        assertEquals(appoint.getString(R.string.appoint_service_phone_context), ShadowToast.getTextOfLatestToast());

        // Seven digits are not an 11-digit mobile number, so the order is refused with the login
        // screen's number message.
        type(R.id.appoint_service_phone_context, "1234567");
        order();
        assertEquals(appoint.getString(R.string.login_name_context_check), ShadowToast.getTextOfLatestToast());

        type(R.id.appoint_service_phone_context, PHONE);
        type(R.id.appoint_service_name_context, "");
        order();
        assertEquals(appoint.getString(R.string.appoint_service_name_context), ShadowToast.getTextOfLatestToast());
        // No check let an order through, so the server holds none for this user.
        assertEquals(0, QuickServiceTest.orders(PHONE).length());
    }
}
