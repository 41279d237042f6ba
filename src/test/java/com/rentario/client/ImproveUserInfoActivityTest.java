/*
 * Edits the profile screen's fields one at a time through the field editor and checks what is
 * shown and what the stub server stored. It also checks that empty or malformed input is refused
 * without saving, and that logout ends the session. Results move from the editor to the profile
 * and from the profile to the user centre by handing each shadow's result to the screen that asked
 * with receiveResult. The setup starts from a user with no name or gender, so the name field shows
 * the phone.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.rentario.client.activity.ClientSettingActivity;
import com.rentario.client.activity.ImproveUserInfoActivity;
import com.rentario.client.activity.UserInfoEditActivity;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.util.SessionStore;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 11: the profile screen and its field editor, opened from the user centre; logout. */
@RunWith(RobolectricTestRunner.class)
public class ImproveUserInfoActivityTest {
    static final String PHONE = ClientSettingActivityTest.PHONE;
    ClientSettingActivity centre;
    ImproveUserInfoActivity profile;
    /**
     * Intent the user centre used to open the profile, kept so the profile's result can be routed
     * back to it.
     */
    Intent opened;
    /**
     * Intent of the latest editor opened by edit, so saved can answer that request.
     */
    Intent request;

    @Before
    public void openProfile() throws Exception {
        centre = ClientSettingActivityTest.openUserCentre("0", "", "");
        // The user centre has loaded once its name field shows the phone, so the empty profile is
        // in place before the test goes on.
        Server.waitFor(() -> ClientSettingActivityTest.text(centre, R.id.client_setting_name).equals(PHONE));
        centre.findViewById(R.id.client_setting_top_layout).performClick();
        // Peeked and not popped, so open below can still take this intent and build the profile
        // screen.
        opened = shadowOf(centre).peekNextStartedActivity();
        profile = RecedeActivityTest.open(centre);
    }

    /** Opens the row's editor, types, taps the buttons; the editor's result goes back to the profile screen. */
    UserInfoEditActivity edit(int row, String text, int... buttons) {
        profile.findViewById(row).performClick();
        request = shadowOf(profile).peekNextStartedActivity();
        UserInfoEditActivity editor = RecedeActivityTest.open(profile);
        ((EditText) editor.findViewById(R.id.user_info_edit_edit_text)).setText(text);
        for (int b : buttons) {
            editor.findViewById(b).performClick();
        }
        return editor;
    }

    String shown(int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    JSONObject user() throws Exception {
        return new JSONObject(Server.call("stub/user?phone=" + PHONE));
    }

    /**
     * Waits until the editor has closed after its save, then delivers its result code and intent
     * to the profile screen as the answer to request.
     */
    void saved(UserInfoEditActivity editor) {
        Server.waitFor(editor::isFinishing);
        shadowOf(profile).receiveResult(request, shadowOf(editor).getResultCode(),
                shadowOf(editor).getResultIntent());
    }

    @Test
    public void eachFieldIsSavedAndShownBackInTheUserCentre() throws Exception {
        assertEquals(PHONE, shown(R.id.client_info_phone_context));
        // The male button is tapped before saving, so the name is shown with " 先生" and gender MALE
        // is stored.
        saved(edit(R.id.client_info_name_layout, "王五", R.id.user_info_edit_name_layout_male,
                R.id.user_info_edit_name_layout_save));
        saved(edit(R.id.client_info_house_layout, "朝阳路1号", R.id.user_info_edit_other_layout_save));
        saved(edit(R.id.client_info_email_layout, "wang@example.com", R.id.user_info_edit_other_layout_save));
        saved(edit(R.id.client_info_urgency_phone_layout, "13900000001", R.id.user_info_edit_other_layout_save));
        assertEquals("王五 先生", shown(R.id.client_info_name_context));
        assertEquals("朝阳路1号", shown(R.id.client_info_house_context));
        assertEquals("wang@example.com", shown(R.id.client_info_email_context));
        assertEquals("13900000001", shown(R.id.client_info_urgency_phone_context));
        JSONObject u = user();
        // All five stored fields are joined with "|" into one string, so a single assertion
        // compares them.
        assertEquals("王五|MALE|朝阳路1号|wang@example.com|13900000001", u.getString("name") + "|" + u.getString("gender")
                + "|" + u.getString("address") + "|" + u.getString("email") + "|" + u.getString("phoneNo"));

        profile.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on the profile returns its result to the user centre, which must then show the new
        // name.
        shadowOf(centre).receiveResult(opened, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertEquals("王五 先生", ClientSettingActivityTest.text(centre, R.id.client_setting_name));
    }

    @Test
    public void emptyOrMalformedInputIsRefusedAndALandlineIsAccepted() throws Exception {
        // Each row holds the profile row id, the text typed, the save button id and the expected
        // toast. The ids are kept as strings so that one array holds them, and they are parsed
        // back in the loop.
        String[][] cases = {
                {"" + R.id.client_info_name_layout, "", "" + R.id.user_info_edit_name_layout_save, "请输入姓名"},
                {"" + R.id.client_info_house_layout, "", "" + R.id.user_info_edit_other_layout_save, "请输入住址"},
                {"" + R.id.client_info_email_layout, "", "" + R.id.user_info_edit_other_layout_save, "请输入电子邮箱"},
                {"" + R.id.client_info_email_layout, "wang@", "" + R.id.user_info_edit_other_layout_save, "请输入正确的电子邮件"},
                {"" + R.id.client_info_urgency_phone_layout, "", "" + R.id.user_info_edit_other_layout_save, "请输入紧急联系电话"},
                {"" + R.id.client_info_urgency_phone_layout, "12345", "" + R.id.user_info_edit_other_layout_save, "请输入正确的紧急联系电话"},
        };
        for (String[] c : cases) {
            UserInfoEditActivity editor = edit(Integer.parseInt(c[0]), c[1], Integer.parseInt(c[2]));
            // The typed text is the failure message, so a failing case shows which input it was.
            assertEquals(c[1], c[3], ShadowToast.getTextOfLatestToast());
            assertFalse(editor.isFinishing());
        }
        // The joined string is empty only if none of the refused inputs reached the server.
        assertEquals("", user().getString("email") + user().getString("phoneNo") + user().getString("name"));

        // A landline with an area code and a dash passes the check that refused "12345".
        saved(edit(R.id.client_info_urgency_phone_layout, "010-62345678", R.id.user_info_edit_other_layout_save));
        assertEquals("010-62345678", user().getString("phoneNo"));
    }

    @Test
    public void aFirstNameSavedWithoutAGenderTapKeepsTheShownFemale() throws Exception {
        // With no gender button tapped, the female the screen shows for an empty gender is saved,
        // giving " 女士" and FEMALE.
        saved(edit(R.id.client_info_name_layout, "赵敏", R.id.user_info_edit_name_layout_save));
        assertEquals("赵敏 女士", shown(R.id.client_info_name_context));
        assertEquals("FEMALE", user().getString("gender"));
    }

    @Test
    public void logoutClearsTheSessionAndClosesEverything() {
        // Logout clears the token but keeps the account, and it closes both the profile and the
        // user centre.
        profile.findViewById(R.id.client_info_logout_btn).performClick();
        assertFalse(ClientApplication.getInstance().isLoggedIn());
        assertEquals("", SessionStore.getToken(profile));
        assertEquals(PHONE, SessionStore.getAccount(profile));
        assertTrue(profile.isFinishing() && centre.isFinishing());
    }
}
