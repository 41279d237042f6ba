/*
 * Robolectric tests for the material screen opened from the quick order screen, covering photos
 * and a voice note. Before each test the quick screen is reached through
 * QuickServiceTest.pickService, and its material button opens UploadMaterialActivity. answer feeds
 * the screen's pending gallery, camera and crop requests by hand; addPhoto chains them into one
 * added grid item. Audio playback is simulated with ShadowMediaPlayer, and an upload is handed
 * back to the quick screen by hand. The order then sent is checked on the stub for its photos and
 * sound. The second test covers the limits: a failed pick, the four-photo cap, clearing, a
 * recording with no file and a missing image folder.
 */
package com.rentario.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.amap.api.maps2d.model.LatLng;
import com.rentario.client.activity.ImagePagerActivity;
import com.rentario.client.activity.MainActivity;
import com.rentario.client.activity.QuickServiceActivity;
import com.rentario.client.activity.UploadMaterialActivity;
import com.rentario.client.constant.StoragePaths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** Job 9: photos and a voice note for an order, opened from the quick order screen. */
@RunWith(RobolectricTestRunner.class)
public class UploadMaterialTest {
    static final String PHONE = "13800000009";
    QuickServiceActivity quick;
    UploadMaterialActivity upload;
    GridView grid;

    @Before
    public void openUpload() {
        // Same start as QuickServiceTest: fresh login, map point, then the quick screen with the
        // first two small types picked.
        Server.resetAndLogin(PHONE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onMapLongClick(new LatLng(39.9042, 116.4074));
        quick = QuickServiceTest.pickService(main, R.id.main_btn_service_now, QuickServiceActivity.class);
        quick.findViewById(R.id.quick_service_upload_material).performClick();
        upload = QuickServiceTest.open(quick, UploadMaterialActivity.class);
        grid = upload.findViewById(R.id.upload_material_photo_grid_view);
    }

    /** Answers the request the screen last started for a result; returns that request's intent. */
    Intent answer(int resultCode, Intent data) {
        // Taking the pending request removes it from the shadow's queue; receiveResult then calls
        // the screen's onActivityResult with the given code and data.
        ShadowActivity.IntentForResult req = shadowOf(upload).getNextStartedActivityForResult();
        shadowOf(upload).receiveResult(req.intent, resultCode, data);
        return req.intent;
    }

    /** Photo button -> source (0 gallery, 1 camera) -> the picture -> the crop's 300x300 result. */
    void addPhoto(int source) {
        // Source 0 answers the gallery pick with a content URI, source 1 answers the camera with
        // no data. Either way the screen then starts a crop, whose answer carries a 300x300 bitmap
        // under "data".
        int before = grid.getAdapter().getCount();
        upload.findViewById(R.id.upload_material_action_photo).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(source);
        Intent picked = source == 0 ? new Intent().setData(Uri.parse("content://media/external/images/media/7")) : null;
        Intent asked = answer(Activity.RESULT_OK, picked);
        assertEquals(source == 0 ? Intent.ACTION_PICK : MediaStore.ACTION_IMAGE_CAPTURE, asked.getAction());
        Intent crop = answer(Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // Adding the cropped picture to the grid may happen later on the looper, so the test waits
        // for exactly one more item.
        Server.waitFor(() -> grid.getAdapter().getCount() == before + 1);
    }

    String text(int id) {
        return ((TextView) upload.findViewById(id)).getText().toString();
    }

    @Test
    public void photosAndVoiceNoteGoWithTheOrder() throws Exception {
        addPhoto(0);
        addPhoto(1);

        String audio = StoragePaths.audioDir + "/record.wav";
        // Registering 1500 ms of media info for the recording path makes the shadow player report
        // that duration, which the time label then shows as "1500ms".
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1500, 0));
        upload.findViewById(R.id.upload_material_action_record).performClick();
        assertEquals("停止录音", text(R.id.upload_material_action_record_text));
        // While recording, play is disabled; the second click on the record button stops the
        // recording and restores the label.
        assertFalse(upload.findViewById(R.id.upload_material_sound_play).isEnabled());
        Files.write(new File(audio).toPath(), new byte[3000]); // what the microphone gave
        upload.findViewById(R.id.upload_material_action_record).performClick();
        assertEquals("录音", text(R.id.upload_material_action_record_text));
        assertEquals("1500ms", text(R.id.upload_material_sound_time));

        upload.findViewById(R.id.upload_material_sound_play).performClick();
        // During playback the record button is disabled. Idling 2 s runs past the 1500 ms
        // duration, so playback completes and recording is enabled again.
        assertFalse(upload.findViewById(R.id.upload_material_action_record).isEnabled());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(upload.findViewById(R.id.upload_material_action_record).isEnabled());

        // Clicking grid position 1 opens the pager on the second of two photos, shown as "2/2".
        shadowOf(grid).performItemClick(1);
        ImagePagerActivity pager = QuickServiceTest.open(upload, ImagePagerActivity.class);
        assertEquals("2/2", ((TextView) pager.findViewById(R.id.position)).getText().toString());

        upload.findViewById(R.id.upload_material_bottom_upload).performClick();
        assertTrue(upload.isFinishing());
        // Upload finishes the screen with result code 104 after writing one image file per photo,
        // two here.
        assertEquals(104, shadowOf(upload).getResultCode());
        assertEquals(2, new File(StoragePaths.imageDir).listFiles().length);
        // The shadow does not deliver results, so the upload's result is passed to the quick
        // screen by hand before ordering.
        shadowOf(quick).receiveResult(shadowOf(quick).getNextStartedActivityForResult().intent, 104,
                shadowOf(upload).getResultIntent());

        ShadowBitmapFactory.setAllowInvalidImageData(false); // decodes as a device does
        Files.write(new File(StoragePaths.imageDir, "2.jpg").toPath(), new byte[10]); // not a picture: left out
        quick.findViewById(R.id.quick_service_order_now).performClick();
        Server.waitFor(quick::isFinishing);
        JSONObject order = QuickServiceTest.orders(PHONE).getJSONObject(0);
        JSONArray photos = order.getJSONArray("photos");
        // Both photos reach the server with a non-zero size, and the sound's size equals the 3000
        // bytes written as the recording.
        assertEquals(2, photos.length());
        assertTrue(photos.getJSONObject(0).getInt("size") > 0 && photos.getJSONObject(1).getInt("size") > 0);
        assertEquals(3000, order.getJSONObject("sound").getInt("size"));
    }

    @Test
    public void fourPhotosAtMostAndDeleteAllStartsAfresh() {
        // A gallery answer with no data is refused with the img_from_error toast and adds nothing
        // to the grid.
        upload.findViewById(R.id.upload_material_action_photo).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        answer(Activity.RESULT_OK, null);
        assertEquals(upload.getString(R.string.img_from_error), ShadowToast.getTextOfLatestToast());

        // i % 2 alternates gallery and camera, giving four photos in total.
        for (int i = 0; i < 4; i++) {
            addPhoto(i % 2);
        }
        // The dialog is remembered so the test can show that a fifth try opens no new one and only
        // shows the limit toast.
        AlertDialog last = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        upload.findViewById(R.id.upload_material_action_photo).performClick();
        assertEquals("最多只能传4张照片", ShadowToast.getTextOfLatestToast());
        assertTrue(last == ShadowAlertDialog.getLatestDialog());

        // The title button clears the photos and the sound together, resetting the time label to
        // "0s".
        upload.findViewById(R.id.title_right).performClick();
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("0s", text(R.id.upload_material_sound_time));

        // A recording that gives no playable file stops all the same.
        upload.findViewById(R.id.upload_material_action_record).performClick();
        // No media info is registered for this attempt, yet the second click still ends the
        // recording.
        upload.findViewById(R.id.upload_material_action_record).performClick();
        assertEquals("录音", text(R.id.upload_material_action_record_text));

        addPhoto(0);
        new File(StoragePaths.imageDir).delete(); // the folder went away: the photo can't be saved
        upload.findViewById(R.id.upload_material_bottom_upload).performClick();
        assertEquals("图片保存失败", ShadowToast.getTextOfLatestToast());
        // A failed save keeps the screen open, so the upload can be retried once the folder exists
        // again.
        assertFalse(upload.isFinishing());
        new File(StoragePaths.imageDir).mkdir();
        upload.findViewById(R.id.upload_material_bottom_upload).performClick();
        // The retry writes the single remaining photo.
        assertEquals(1, new File(StoragePaths.imageDir).listFiles().length);

        // Reopened after an upload, the screen shows what was saved.
        shadowOf(quick).receiveResult(shadowOf(quick).getNextStartedActivityForResult().intent, 104,
                shadowOf(upload).getResultIntent());
        quick.findViewById(R.id.quick_service_upload_material).performClick();
        upload = QuickServiceTest.open(quick, UploadMaterialActivity.class);
        assertEquals(1, ((GridView) upload.findViewById(R.id.upload_material_photo_grid_view)).getAdapter().getCount());
    }
}
