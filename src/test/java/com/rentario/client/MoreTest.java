/*
 * Opens the user centre's more screen after a stored login and checks the update flow, the static
 * pages and the FAQ. The server's version record decides whether an update is offered; the
 * DownloadManager shadow records the enqueued request, and the test sends the download-complete
 * broadcast itself, first with a foreign id, then with the real one. The open helper clicks a row,
 * checks the class of the started screen and builds it.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.rentario.client.activity.AboutActivity;
import com.rentario.client.activity.ContactUsActivity;
import com.rentario.client.activity.FAQActivity;
import com.rentario.client.activity.MoreActivity;
import com.rentario.client.activity.ProtocolActivity;
import com.rentario.client.activity.VersionDescriptionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 22: the "more" screen of the user centre: version, update, static pages and the FAQ. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
    MoreActivity more;

    @Before
    public void open() {
        Server.resetAndLogin(AccountRechargeTest.PHONE);
        // Reuses AccountRechargeTest's helper, which clicks the given user-centre icon and builds
        // the named screen.
        more = AccountRechargeTest.openFromUserCentre(R.id.client_setting_more_image, MoreActivity.class);
    }

    @Test
    public void newerVersionIsDownloadedAfterConfirmAndThenInstalled() {
        assertEquals("当前版本:V1.0", ((TextView) more.findViewById(R.id.more_current_version)).getText().toString());
        // The server now advertises version code 2, newer than the app's, so the check offers an
        // update.
        Server.call("stub/version?code=2&name=1.1");
        more.findViewById(R.id.more_check_update).performClick();
        Server.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("有新版本可以更新，是否更新？", ((TextView) confirm.findViewById(R.id.dialog_content)).getText().toString());
        // Confirming enqueues exactly one download request.
        confirm.findViewById(R.id.dialog_ok).performClick();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) more.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        // Download ids are not known beforehand, so ids are probed from 0 upward; the count check
        // above ensures a request exists to end the loop.
        long id = 0;
        while (downloads.getRequest(id) == null) {
            id++;
        }
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(downloads.getRequest(id));
        assertEquals(Server.BASE + "download/app.apk", request.getUri().toString());
        // The title carries the new build code, and the saved file name below uses the same text.
        assertEquals("365fwyClient-build2", request.getTitle().toString());

        // A completion for another id must be ignored; idling the main looper lets the receiver
        // run before checking that nothing started.
        more.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(more).getNextStartedActivity());
        // The matching id makes the screen start the package installer on the downloaded file in
        // the Download directory.
        more.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Server.waitFor(() -> shadowOf(more).peekNextStartedActivity() != null);
        Intent install = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/Download/365fwyClient-build2.apk"));
    }

    @Test
    public void sameVersionOnlySaysSo() {
        // With no newer version the check only toasts and opens no dialog.
        more.findViewById(R.id.more_check_update).performClick();
        Server.waitFor(() -> "当前版本已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    Activity open(int id, Class<? extends Activity> screen) {
        more.findViewById(id).performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    @Test
    public void pagesOpenAndTheFaqComesFromTheServer() {
        open(R.id.more_contact_us_layout, ContactUsActivity.class);
        open(R.id.more_about_layout, AboutActivity.class);
        open(R.id.more_protocol_layout, ProtocolActivity.class);
        open(R.id.more_logo, VersionDescriptionActivity.class);
        TextView faq = open(R.id.more_faq_layout, FAQActivity.class).findViewById(R.id.faqText);
        // The FAQ text arrives from the server and is shown as numbered question and answer blocks
        // separated by blank lines.
        Server.waitFor(() -> faq.getText().toString().startsWith("1.如何下单？\n在首页选择服务类型"));
        assertTrue(faq.getText().toString().contains("\n\n2.如何支付？\n"));
    }
}
