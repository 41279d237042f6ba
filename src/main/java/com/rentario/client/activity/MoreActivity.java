/*
 * Shows the app's "more" screen: a version label, a check-update button and rows that each open a
 * static info screen, all routed through one onClick switch. The update check hands off to
 * ApiRequests.getServerVersion with a VersionCheckCallback. updateInfo, showConfirmDialog and
 * downloadUpdate are package-private so that other objects can drive the download. downloadUpdate
 * queues the file with the system DownloadManager and registers a receiver for its completion.
 */
package com.rentario.client.activity;

import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rentario.client.R;
import com.rentario.client.base.BaseTitleFragmentActivity;
import com.rentario.client.entity.AppUpdate;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.AppVersion;
import com.rentario.client.view.DialogBuilder;

public class MoreActivity extends BaseTitleFragmentActivity{
	private ImageView logoView;
	private Button checkUpdateButton;
	private RelativeLayout contactUsLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout protocolLayout;
	private RelativeLayout faqLayout;
	private TextView currentVersionView;
	
	/**
	 * Latest version data used by downloadUpdate; nothing in this class assigns it, so it must be
	 * set before downloadUpdate runs, or getUrl throws on null.
	 */
	AppUpdate updateInfo;

	/**
	 * 显示确认对话框
	 * @param contentText
	 */
	final void showConfirmDialog(String contentText){
		DialogBuilder dlgBuilder = new DialogBuilder(this);
		dlgBuilder.setContent(contentText);
		dlgBuilder.setOkButton("确定", new MoreConfirmListener(this));
		dlgBuilder.setCancelButton("取消", new MoreDismissListener(this));
		dlgBuilder.create().show();
	}
	
	private void initViews(){
		// Every clickable view registers this activity as its listener, so all taps arrive in
		// onClick.
		logoView = (ImageView)findViewById(R.id.more_logo);
		logoView.setOnClickListener(this);
		checkUpdateButton = (Button)findViewById(R.id.more_check_update);
		checkUpdateButton.setOnClickListener(this);
		contactUsLayout = (RelativeLayout)findViewById(R.id.more_contact_us_layout);
		contactUsLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout)findViewById(R.id.more_about_layout);
		aboutLayout.setOnClickListener(this);
		protocolLayout = (RelativeLayout)findViewById(R.id.more_protocol_layout);
		protocolLayout.setOnClickListener(this);
		faqLayout = (RelativeLayout)findViewById(R.id.more_faq_layout);
		faqLayout.setOnClickListener(this);
		currentVersionView = (TextView)findViewById(R.id.more_current_version);
		String versionName = AppVersion.getVersionName(this);
		// Prefixes the installed version name with "V", so a version name of 2.1 shows as V2.1.
		currentVersionView.setText("当前版本:V"+versionName);
	}
	
	private void openVersionDescription(){
		Intent intent = new Intent(this, VersionDescriptionActivity.class);
		startActivity(intent);
	}
	
	private void checkUpdate(){
		// 检测服务端版本
		ApiRequests.getServerVersion(this, new VersionCheckCallback(this));
	}
	
	/**
	 * Only silences lint for the API 11 DownloadManager.Request calls below; it adds no runtime
	 * version check.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	final void downloadUpdate(){
		DownloadManager downloadManager = (DownloadManager)this.getSystemService(Context.DOWNLOAD_SERVICE);
		Uri resource = Uri.parse(updateInfo.getUrl());
		DownloadManager.Request request = new DownloadManager.Request(resource);
		// The two flags are ORed, so the download may run on either mobile data or Wi-Fi, but
		// setAllowedOverRoaming(false) still blocks it while roaming.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setAllowedOverRoaming(false);
		MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();   
		// The MIME type comes from the URL's extension; an unknown extension makes
		// getMimeTypeFromExtension return null.
		String mimeString = mimeTypeMap.getMimeTypeFromExtension( 
				MimeTypeMap.getFileExtensionFromUrl(updateInfo.getUrl()));   
		request.setMimeType(mimeString);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);   
		request.setVisibleInDownloadsUi(true);   
		// The file name is built from the version, so version 12 saves as 365fwyClient-build12.apk
		// in the public Download folder.
		request.setDestinationInExternalPublicDir("Download", "365fwyClient-build"+updateInfo.getVersion()+".apk");   
		request.setTitle("365fwyClient-build"+updateInfo.getVersion());   
		long downloadId = downloadManager.enqueue(request);
		IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
		// The receiver holds the enqueued id so it can ignore completions of other downloads, and
		// unregisters itself once its own download is done.
		DownloadCompleteReceiver receiver = new DownloadCompleteReceiver(this, downloadId);
		registerReceiver(receiver, filter);
	}
	
	private void openContactUs(){
		Intent intent = new Intent(this, ContactUsActivity.class);
		startActivity(intent);
	}
	private void openAbout(){
		Intent intent = new Intent(this, AboutActivity.class);
		startActivity(intent);
	}
	
	private void openProtocol(){
		Intent intent = new Intent(this, ProtocolActivity.class);
		startActivity(intent);
	}
	
	private void openFaq(){
		Intent intent = new Intent(this, FAQActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onLeftClick() {
		super.onLeftClick();
		finish();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Ids not listed here do nothing in this switch; super.onClick has already run for every
		// click.
		switch (v.getId()) {
		case R.id.more_about_layout:
			openAbout();
			break;

		case R.id.more_check_update:
			checkUpdate();
			break;

		case R.id.more_contact_us_layout:
			openContactUs();
			break;

		case R.id.more_faq_layout:
			openFaq();
			break;

		case R.id.more_logo:
			openVersionDescription();
			break;
			
		case R.id.more_protocol_layout:
			openProtocol();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById only finds views once it
		// is inflated.
		setContentView(R.layout.activity_more);
		setTitleBar(R.drawable.btn_back, R.string.more_navigation_title, 0);
		initViews();
	}
}
