/*
 * Collects up to four cropped photos and one voice recording for a problem report. It then writes
 * the photos as numbered JPEGs in StoragePaths.imageDir and returns result 104. Photos come back
 * through onActivityResult: request 1 crops photoFile, request 2 crops the gallery Uri, and
 * request 3 receives the cropped bitmap and hands it to a background runnable. Recording and
 * playback use one file at audioPath. The canRecord and canPlay flags decide whether each button
 * starts or stops, and each activity disables the other button while it runs. With the
 * UPLOAD_MATERIAL extra true, existing files are reloaded; otherwise baseDir is wiped and rebuilt.
 */
package com.rentario.client.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.adapter.ProblemImageAdapter;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.constant.StoragePaths;
import com.rentario.client.util.FileUtil;
import com.rentario.client.util.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 上传资料页
 */
public class UploadMaterialActivity extends BaseTitleActivity implements MediaPlayer.OnCompletionListener, MediaRecorder.OnErrorListener, AdapterView.OnItemClickListener {
    /**
     * True when opened with UPLOAD_MATERIAL set. Saved files are then reloaded on create, and back
     * does not wipe them.
     */
    private boolean isEditMode;
    private Button playButton;
    private TextView timeText;
    private GridView photoGrid;
    private Button photoButton;
    private Button recordButton;
    private TextView recordText;
    private Button uploadButton;
    private ImageView problemImage;
    /**
     * The same list backs photoAdapter and is sent to ImagePagerActivity. choosePhotoSource
     * refuses a new photo once it holds 4.
     */
    List<Bitmap> photos;
    /**
     * Set from the crop result just before saveCroppedBitmap starts its thread.
     */
    Bitmap croppedBitmap;
    ProblemImageAdapter photoAdapter;
    /**
     * The name is taken from the clock once, when the activity is constructed, so request 1 always
     * crops this same file.
     */
    File photoFile = new File(StoragePaths.tempDir, createPhotoFileName());
    /**
     * One fixed path, so each new recording replaces the previous one.
     */
    private String audioPath = StoragePaths.audioDir + "/record.wav";
    private MediaPlayer mediaPlayer = null;
    private MediaRecorder recorder = null;
    /**
     * True means idle. toggleRecord and togglePlay start on true and stop on false.
     */
    private boolean canRecord = true;
    private boolean canPlay = true;
    final Handler handler = new UploadHandler(this);

    /**
     * Asks the system crop activity for a square 1:1 crop scaled to 300 by 300. With return-data
     * set, the bitmap comes back in the "data" extra under request code 3.
     */
    private void startCrop(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, 3);
    }

    /**
     * Recording and playback are stopped first, releasing the recorder and player, before baseDir
     * is deleted. The directories are then rebuilt, the time label reset and the photo grid
     * emptied.
     */
    private void resetMaterial() {

        this.stopRecording();
        this.stopPlaying();
        FileUtil.delete(new File(StoragePaths.baseDir));
        this.ensureDirs();
        timeText.setText("0s");
        photos.clear();

        photoAdapter.setBitmaps(photos);
        photoAdapter.notifyDataSetChanged();
    }

    private void togglePlay() {
        if (canPlay) {
            startPlaying();
        } else {
            stopPlaying();
        }
    }

    private void choosePhotoSource() {
        // The exact check at 4 works only if photos are added one at a time.
        if (photos.size() == 4) {

            ToastUtils.show(UploadMaterialActivity.this, "最多只能传4张照片");

        } else {

            String[] items;
            items = new String[]{"相册", "相机"};
            new AlertDialog.Builder(UploadMaterialActivity.this)
                    .setTitle("选择图片来源")
                    .setItems(items, new PhotoSourceListener(UploadMaterialActivity.this)).create().show();

        }
    }

    private void toggleRecord() {
        if (canRecord) {
            startRecording();
        } else {
            stopRecording();
        }
    }

    /**
     * Writes each photo as index.jpg in the image folder, replacing older files, then returns
     * result 104 with UPLOAD_MATERIAL set; a photo that can't be written stops it with a toast.
     */
    private void uploadMaterial() {
        // Stopping first finalizes the audio file before the result is returned.
        this.stopRecording();
        this.stopPlaying();

        File imageFile;
        if (photos != null && photos.size() > 0) {

            for (int i = 0; i < photos.size(); i++) {

                Bitmap image = photos.get(i);

                // Files are named by list index, so 4 photos become 0.jpg to 3.jpg.
                imageFile = new File(StoragePaths.imageDir, i + ".jpg");

                if (imageFile.exists()) {
                    imageFile.delete();
                }

                FileOutputStream fos;

                try {
                    fos = new FileOutputStream(imageFile);
                    // JPEG at quality 90. A failure returns early and sets no result, so photos
                    // written before it stay on disk.
                    image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    fos.flush();
                    fos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.show(this, "图片保存失败");
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.show(this, "图片保存失败");
                    return;
                }

            }

        }

        Intent i = new Intent();
        i.putExtra("UPLOAD_MATERIAL", true);
        setResult(104, i);

        UploadMaterialActivity.this.finish();

    }

    private void startRecording() {
        new File(audioPath).deleteOnExit();
        File file = new File(audioPath);
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The output file is set before prepare, as MediaRecorder requires.
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setOutputFile(audioPath);
        recorder.setAudioEncoder(MediaRecorder.OutputFormat.DEFAULT);
        recorder.setOnErrorListener(UploadMaterialActivity.this);
        try {
            recorder.prepare();
            recorder.start();

            // Flags and buttons change only after start succeeds. On an IOException the recorder
            // is released and nulled, so stopRecording then does nothing.
            canRecord = false;
            playButton.setEnabled(false);
            updateRecordText();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * Null-guarded, so resetMaterial, uploadMaterial and back can call it when nothing is
     * recording.
     */
    private void stopRecording() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;

            // A short-lived player only reads the new file's length in milliseconds, shown as, for
            // example, "3500ms". If create returns null, the label keeps its old text.
            MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse(audioPath));
            if (mediaPlayer != null) {
                int duration = mediaPlayer.getDuration();
                timeText.setText(duration + "ms");
                mediaPlayer.stop();
                mediaPlayer.release();
            }

            // Back to idle: play is enabled again and the label reads record.
            canRecord = true;
            playButton.setEnabled(true);
            updateRecordText();
        }
    }

    private void updateRecordText() {
        if (canRecord) {
            recordText.setText("录音");
        } else {
            recordText.setText("停止录音");
        }
    }

    /**
     * Plays audioPath to the end, at which point onCompletion calls stopPlaying. While playing,
     * the record button is disabled.
     */
    private void startPlaying() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.prepare();
            mediaPlayer.start();

            canPlay = false;
            recordButton.setEnabled(false);
            updatePlayButton();
        } catch (IOException e) {
            logger.info("播放失败");
        }
    }

    /**
     * Null-guarded like stopRecording. It also runs when onCompletion fires.
     */
    private void stopPlaying() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;

            canPlay = true;
            recordButton.setEnabled(true);
            updatePlayButton();
        }
    }

    /**
     * While idle the button shows state_stop, and while playing it shows state_play.
     */
    private void updatePlayButton() {
        if (canPlay) {
            playButton.setBackgroundResource(R.drawable.state_stop);
        } else {
            playButton.setBackgroundResource(R.drawable.state_play);
        }
    }

    /**
     * photos must already exist, because the adapter is built on it; onCreate creates the list
     * before calling this. Every clickable view routes to onClick.
     */
    private void initViews() {
        playButton = (Button) findViewById(R.id.upload_material_sound_play);
        playButton.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.upload_material_sound_time);
        photoGrid = (GridView) findViewById(R.id.upload_material_photo_grid_view);
        photoButton = (Button) findViewById(R.id.upload_material_action_photo);
        photoButton.setOnClickListener(this);
        recordButton = (Button) findViewById(R.id.upload_material_action_record);
        recordButton.setOnClickListener(this);
        recordText = (TextView) findViewById(R.id.upload_material_action_record_text);
        uploadButton = (Button) findViewById(R.id.upload_material_bottom_upload);
        uploadButton.setOnClickListener(this);

        // Later changes to photos reach the grid through this adapter after notifyDataSetChanged.
        photoAdapter = new ProblemImageAdapter(photos, this);

        photoGrid.setAdapter(photoAdapter);
        photoGrid.setOnItemClickListener(this);

        problemImage = (ImageView) findViewById(R.id.problemImage);
        problemImage.setOnClickListener(this);

    }

    /**
     * mkdir creates one level only, so each directory's parent must already exist. baseDir is
     * created first for that reason.
     */
    private void ensureDirs() {
        File fileBase = new File(StoragePaths.baseDir);
        if (!fileBase.exists()) {
            fileBase.mkdir();
        }

        File fileImage = new File(StoragePaths.imageDir);
        if (!fileImage.exists()) {
            fileImage.mkdir();
        }

        File fileAudio = new File(StoragePaths.audioDir);
        if (!fileAudio.exists()) {
            fileAudio.mkdir();
        }

        File fileTemp = new File(StoragePaths.tempDir);
        if (!fileTemp.exists()) {
            fileTemp.mkdir();
        }
    }

    private String createPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The quoted IMG is literal text, so names look like IMG_yyyyMMdd_HHmmss.jpg.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * Clears the bitmap before hiding the view, so the view no longer holds a reference to it.
     */
    private void hideProblemImage() {
        problemImage.setImageBitmap(null);
        problemImage.setVisibility(View.GONE);
    }

    private void saveCroppedBitmap() {
        // The runnable gets this activity and runs on a plain new thread rather than the UI
        // thread.
        new Thread(new UploadImageRunnable(this)).start();
    }

    @Override
    protected void onLeftClick() {
        super.onLeftClick();

        finish();
    }

    /**
     * The right title action, labelled delete, wipes all material and stays on the page.
     */
    @Override
    protected void onRightClick() {
        super.onRightClick();

        resetMaterial();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // Camera result: crops the file at photoFile.
                    startCrop(Uri.fromFile(photoFile));
                    break;
                case 2:
                    if (null != data) {
                        // Gallery result: crops the Uri returned in data.
                        startCrop(data.getData());
                    } else {
                        ToastUtils.show(UploadMaterialActivity.this, getResources().getString(R.string.img_from_error));
                    }
                    break;
                case 3:
                    if (null != data) {
                        // The crop result's bitmap is read from the "data" extra set by
                        // return-data in startCrop.
                        croppedBitmap = data.getExtras().getParcelable("data");
                        saveCroppedBitmap();
                    } else {
                        ToastUtils.show(UploadMaterialActivity.this, getResources().getString(R.string.img_from_error));
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.upload_material_sound_play:
                togglePlay();
                break;
            case R.id.upload_material_action_photo:
                choosePhotoSource();
                break;
            case R.id.upload_material_action_record:
                toggleRecord();
                break;
            case R.id.upload_material_bottom_upload:
                uploadMaterial();
                break;
            case R.id.problemImage:
                hideProblemImage();
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlaying();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_material);

        initTitleBar(R.drawable.btn_back, 0, R.string.upload_material_navigation_title, "", 0, R.string.upload_material_delete);

        // The same key that uploadMaterial returns as true marks edit mode on the way in.
        isEditMode = getIntent().getBooleanExtra("UPLOAD_MATERIAL", false);
        photos = new ArrayList<Bitmap>();

        this.initViews();

        if (isEditMode) {

            /* 生成图片列表 */
            Bitmap bitmap;
            // File.listFiles gives no set order, so reloaded photos may not follow the 0.jpg,
            // 1.jpg numbering.
            File fileImage = new File(StoragePaths.imageDir);
            if (fileImage != null && fileImage.exists()) {
                File[] files = fileImage.listFiles();
                if (files != null && files.length > 0) {
                    for (int i = 0; i < files.length; i++) {
                        bitmap = BitmapFactory.decodeFile(files[i].getPath());
                        photos.add(bitmap);
                    }
                }
            }

            /* 生成音频时间 */
            MediaPlayer mediaPlayer = MediaPlayer.create(this, Uri.parse(audioPath));
            if (mediaPlayer != null) {
                int duration = mediaPlayer.getDuration();
                timeText.setText(duration + "ms");
                mediaPlayer.stop();
                mediaPlayer.release();
            }

        } else {
            // A new session starts empty: old photos and audio are deleted and the directories
            // rebuilt.
            FileUtil.delete(new File(StoragePaths.baseDir));
            this.ensureDirs();
        }

    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        // Any recorder error ends recording the same way as a user stop.
        this.stopRecording();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent i = new Intent(UploadMaterialActivity.this, ImagePagerActivity.class);
        // The cast holds because photos is an ArrayList and Bitmap is Parcelable. POSITION carries
        // the tapped index.
        i.putParcelableArrayListExtra("IMAGES", (ArrayList<? extends Parcelable>) photos);
        i.putExtra("POSITION", position);
        startActivity(i);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getAction() == KeyEvent.ACTION_DOWN)) {

            // Back stops any audio. In a new session it also wipes all material, so nothing is
            // left behind. No result is set, so the caller gets the default cancelled result.
            this.stopRecording();
            this.stopPlaying();
            if (!isEditMode)
                resetMaterial();
            finish();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
