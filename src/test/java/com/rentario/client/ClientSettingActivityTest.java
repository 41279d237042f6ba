/*
 * Checks the user centre that the map's left title button opens: the name with its title, the
 * phone, the balance and the membership labels, and how the screen behaves once the server has
 * dropped the session. A shared helper sets up server data through stub calls and the app's own
 * profile request, then walks from the map to the user centre. ImproveUserInfoActivityTest reuses
 * that helper and this class's account.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.Manifest;
import android.widget.TextView;

import com.rentario.client.activity.ClientSettingActivity;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.entity.UserProfile;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ClientPrefs;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Job 10: the user centre opened from the map's left title button. */
@RunWith(RobolectricTestRunner.class)
public class ClientSettingActivityTest {
    /**
     * Account that every call in this class logs in as; ImproveUserInfoActivityTest reuses it, so
     * both classes work on the same server user.
     */
    static final String PHONE = "13800000010";

    /** Sets the balance, saves name and gender through the app's profile call, then opens the map and its user centre. */
    static ClientSettingActivity openUserCentre(String balance, String name, String gender) throws Exception {
        // Starts from a fresh server state with this account logged in, then sets its balance
        // directly through the stub endpoint.
        Server.resetAndLogin(PHONE);
        Server.call("stub/balance?user=" + PHONE + "&amount=" + balance);
        // The permission is granted before MainActivity is built, so that building the map screen
        // does not stop at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JSONObject p = new JSONObject().put("user", PHONE).put("address", "").put("name", name).put("email", "")
                .put("gender", gender).put("phoneNo", "");
        // A one-element array, because the callback lambda can only change the contents of an
        // effectively final local, not reassign it.
        boolean[] saved = {false};
        ApiRequests.updateUserInfo(RuntimeEnvironment.getApplication(), new UserProfile(p),
                RecedeActivityTest.handler(r -> saved[0] = true));
        // The map is built only after the profile save has answered, so the user centre loads the
        // saved name and gender.
        Server.waitFor(() -> saved[0]);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.title_left).performClick();
        // The click on the left title button only records an intent; open turns that started
        // intent into the live ClientSettingActivity.
        return RecedeActivityTest.open(main);
    }

    /**
     * Reads a TextView of the user centre as a plain String, so it can be compared with equals.
     */
    static String text(ClientSettingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsProfileBalanceAndMembershipFromTheServer() throws Exception {
        ClientSettingActivity centre = openUserCentre("88.5", "王五", "MALE");
        // The data comes back asynchronously. With gender MALE the name gets the suffix " 先生", and
        // the balance string "88.5" is shown with "元" appended, giving "88.5元".
        Server.waitFor(() -> text(centre, R.id.client_setting_name).equals("王五 先生")
                && text(centre, R.id.client_setting_account_balance).equals("88.5元"));
        assertEquals(PHONE, text(centre, R.id.client_setting_phone));
        // A positive balance, 88.5 here, is shown as a member at the basic level.
        assertEquals("会员", text(centre, R.id.client_setting_member_text));
        assertEquals("普通会员", text(centre, R.id.client_setting_member_level_context));
    }

    @Test
    public void noBalanceIsNoMembershipAndTheNameFollowsTheGender() throws Exception {
        ClientPrefs.setBalance(RuntimeEnvironment.getApplication(), 1f); // so that "0元" can only come from the answer
        // A zero balance with gender FEMALE: the name should get " 女士", and both membership fields
        // should show "非会员".
        ClientSettingActivity centre = openUserCentre("0", "赵六", "FEMALE");
        Server.waitFor(() -> text(centre, R.id.client_setting_name).equals("赵六 女士")
                && text(centre, R.id.client_setting_account_balance).equals("0元"));
        assertEquals("非会员", text(centre, R.id.client_setting_member_text));
        assertEquals("非会员", text(centre, R.id.client_setting_member_level_context));

        // With an empty name and gender, the name field falls back to the account's phone number.
        ClientSettingActivity unnamed = openUserCentre("0", "", "");
        Server.waitFor(() -> text(unnamed, R.id.client_setting_name).equals(PHONE));

        // Without a profile (the server has forgotten the session): recharge still opens for the
        // account, and the profile screen does not open empty.
        Server.call("stub/reset");
        // The toast count is taken before the screen opens, so only toasts shown by this screen
        // are counted. At least two new ones are expected, one of them "请先登录".
        int toasts = ShadowToast.shownToastCount();
        ClientSettingActivity refused = Robolectric.buildActivity(ClientSettingActivity.class).setup().get();
        Server.waitFor(() -> ShadowToast.shownToastCount() >= toasts + 2 && ShadowToast.showedToast("请先登录"));
        // Popping started intents in order: the profile tap must start nothing, so the first
        // intent popped is the recharge screen's, carrying the account as "user". The null that
        // follows proves the profile screen never opened.
        refused.findViewById(R.id.client_setting_top_layout).performClick();
        refused.findViewById(R.id.client_setting_account_recharge_image).performClick();
        assertEquals(PHONE, shadowOf(refused).getNextStartedActivity().getStringExtra("user"));
        assertNull(shadowOf(refused).getNextStartedActivity());
    }
}
