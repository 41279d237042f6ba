/*
 * Shows a map centred on a chosen point, loads the workers near that point, and lets the user open
 * a worker from a map marker or from a list that sits over the map. The point can come from a
 * location fix, a long press on the map, or the result of ManualLocationActivity. Each of these
 * ends in moveToLocation, which clears the old markers, stores the point and calls
 * loadNearbyWorkers. The workers list is shared with the list adapter, and the latitude and
 * longitude fields are what every nearby query uses. onCreate must create the lists before
 * initViews binds the adapter, and must call mapView.onCreate before initMap reads the map.
 */
package com.rentario.client.activity;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.baidu.android.pushservice.CustomPushNotificationBuilder;
import com.baidu.android.pushservice.PushManager;
import com.rentario.client.R;
import com.rentario.client.adapter.EmptyWorkerAdapter;
import com.rentario.client.application.ClientApplication;
import com.rentario.client.base.BaseTitleActivity;
import com.rentario.client.entity.CategoryNode;
import com.rentario.client.entity.Worker;
import com.rentario.client.image.FadeInImageListener;
import com.rentario.client.util.ApiRequests;
import com.rentario.client.util.ClientPrefs;
import com.rentario.client.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own map location source, its marker-click and long-press listener, and the
 * item-click listener for the worker list.
 */
public class MainActivity extends BaseTitleActivity implements AdapterView.OnItemClickListener,
        AMap.OnMapLongClickListener, AMap.OnMarkerClickListener, LocationSource {

    // Things for map
    private MapView mapView;
    AMap aMap;
    private ImageButton locationButton;
    private TextView addressText;
    private RelativeLayout addressLayout;
    private ImageButton exactSearchButton;
    private Button serviceNowButton;
    private Button appointmentButton;
    /**
     * This list object is handed to the adapter in initViews and passed again by
     * refreshWorkerList, so it is created once in onCreate.
     */
    List<Worker> workers;
    private ListView workerListView;
    private EmptyWorkerAdapter workerAdapter;
    /**
     * Holds the pin added by moveToLocation; each move removes and clears every entry here before
     * adding a new one.
     */
    List<Marker> markers;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
    /**
     * The centre sent by loadNearbyWorkers; it stays 0 until moveToLocation first runs.
     */
    private double latitude;
    private double longitude;
    String cityCode;
    DisplayImageOptions displayOptions;
    private IWXAPI wxApi;
    /**
     * Starting at 0 means the first back press is always more than 2000 ms after it, so that press
     * only shows the exit hint.
     */
    private long lastBackPressTime = 0;

    private AMapLocationClient locationClient;
    /**
     * Set by activate and cleared by deactivate.
     */
    LocationSource.OnLocationChangedListener locationChangedListener;

    private BroadcastReceiver orderReceiver;

    /**
     * Recentres the camera, swaps the pin, persists the point and address, then reloads workers
     * for the new point. An empty description, as from a long press, keeps the shown address text
     * but still saves the empty address.
     */
    final void moveToLocation(double latitude, double longitude, String addressDescription, boolean hideMarker) {
        aMap.animateCamera(CameraUpdateFactory.changeLatLng(new LatLng(latitude, longitude)));
        if (addressDescription.length() > 0) {
            addressText.setText(addressDescription);
        }
        // Each marker is removed from the map and then destroyed; the list is cleared afterwards
        // so a later call never touches a removed marker.
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            marker.remove();
            marker.destroy();
        }
        markers.clear();

        // The my-location style is applied again on every move, not only in setupMap.
        applyLocationStyle();
        if (!hideMarker) {
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(latitude, longitude));
            // Centres the pin icon on the point instead of hanging it from the bottom edge.
            options.anchor(0.5f, 0.5f);
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_red));

            Marker marker = aMap.addMarker(options);
            markers.add(marker);
        }

        // The fields must be updated before loadNearbyWorkers, because that call reads them for
        // the query.
        this.latitude = latitude;
        this.longitude = longitude;
        ClientPrefs.saveLocation(this, new LatLng(latitude, longitude));
        ClientPrefs.saveGeoAddress(this, addressDescription);
        // A null item number asks for nearby workers with no service filter.
        loadNearbyWorkers(null);
    }

    /**
     * Inflates the marker layout and starts an asynchronous load of the worker photo into its
     * image view. Nothing is added to the map here; the view, the worker, the image view and the
     * options go to WorkerMarkerLoadingListener.
     */
    private void addWorkerMarker(final MarkerOptions options, final Worker worker) {
        final View workerView = getLayoutInflater().inflate(R.layout.work_marker, null);
        final ImageView userHeader = (ImageView) workerView.findViewById(R.id.worker_mark_header);
        imageLoader.displayImage(worker.getPhotoUrl(), userHeader, displayOptions,
                new WorkerMarkerLoadingListener(this, workerView, worker, userHeader, options));
    }

    private void openWorkerDetail(Worker worker) {
        Intent i = new Intent(this, WorkerDetailActivity.class);
        i.putExtra("workerEntity", worker);
        startActivity(i);
    }

    /**
     * Starts the push service and registers a custom notification layout under builder id 1.
     * Resource ids are looked up by name, and getIdentifier returns 0 when a name is not found.
     */
    private void startPushService() {
        PushManager.startWork(getApplicationContext(), 0,
                "YOUR_BAIDU_PUSH_API_KEY");
        Resources resource = this.getResources();
        String pkgName = this.getPackageName();
        CustomPushNotificationBuilder cBuilder = new CustomPushNotificationBuilder(
                resource.getIdentifier("order_notification", "layout", pkgName),
                resource.getIdentifier("order_notification_image", "id", pkgName),
                resource.getIdentifier("order_notification_title", "id", pkgName),
                resource.getIdentifier("order_notification_context", "id", pkgName));
        // Auto-cancel removes the notification once the user taps it; the defaults add sound and
        // vibration.
        cBuilder.setNotificationFlags(Notification.FLAG_AUTO_CANCEL);
        cBuilder.setNotificationDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        cBuilder.setStatusbarIcon(this.getApplicationInfo().icon);
        cBuilder.setLayoutDrawable(resource.getIdentifier("launch_logo", "drawable", pkgName));
        PushManager.setNotificationBuilder(this, 1, cBuilder);
    }

    /**
     * Queries around the current latitude and longitude fields; itemNo narrows the search to one
     * service, or null for all.
     */
    void loadNearbyWorkers(String itemNo) {
        ApiRequests.queryNearby(this, itemNo, latitude, longitude, new WorkerListCallback(this));
    }

    /**
     * Binds the buttons, with the activity as their click listener, and attaches an adapter over
     * the workers list. That list must already exist, which onCreate ensures.
     */
    private void initViews() {
        // The WeChat API object is created and registered with the same app id.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        this.exactSearchButton = (ImageButton) this.findViewById(R.id.main_btn_exact_search);
        this.exactSearchButton.setOnClickListener(this);

        this.locationButton = (ImageButton) this.findViewById(R.id.main_btn_location);
        this.locationButton.setOnClickListener(this);

        this.addressText = (TextView) this.findViewById(R.id.main_address_text);

        this.serviceNowButton = (Button) this.findViewById(R.id.main_btn_service_now);
        this.serviceNowButton.setOnClickListener(this);

        this.appointmentButton = (Button) this.findViewById(R.id.main_btn_service_appointment);
        this.appointmentButton.setOnClickListener(this);

        addressLayout = (RelativeLayout) findViewById(R.id.main_address_layout);
        addressLayout.setOnClickListener(this);

        mapView = (MapView) findViewById(R.id.main_map_view);
        workerListView = (ListView) this.findViewById(R.id.main_worker_list);
        workerAdapter = new EmptyWorkerAdapter(workers, this);
        workerListView.setAdapter(workerAdapter);
        workerListView.setOnItemClickListener(this);
    }

    /**
     * Passes the shared list to the adapter again and marks its data invalid so the list view
     * rebuilds its rows.
     */
    final void refreshWorkerList() {
        this.workerAdapter.setItems(workers);
        this.workerAdapter.notifyDataSetInvalidated();
    }

    /**
     * Gets the map once and configures it; startLocation runs only if no location client exists
     * yet.
     */
    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        setupMap();
        // Enabling my-location in setupMap may already have made the client through activate().
        if (locationClient == null) {
            startLocation();
        }
    }

    private void setupMap() {
        // Zooms in six levels from the map's current zoom.
        aMap.moveCamera(CameraUpdateFactory.zoomBy(6));
        // Routes the map's location requests to activate and deactivate in this class.
        aMap.setLocationSource(this);
        UiSettings settings = aMap.getUiSettings();
        // The built-in my-location button is turned off; locationButton triggers relocate instead.
        settings.setMyLocationButtonEnabled(false);
        settings.setZoomControlsEnabled(false);
        // Turning my-location on makes the map call activate with its listener.
        aMap.setMyLocationEnabled(true);
        applyLocationStyle();
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMapLongClickListener(this);
    }

    /**
     * Builds a new style each time and replaces the map's current one.
     */
    private void applyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.location_client));// 设置小蓝点的图标
        // A fully transparent colour hides the accuracy circle around the location icon.
        myLocationStyle.radiusFillColor(Color.TRANSPARENT);
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        // Only shows the dot: the default type would recentre the map on the device's location.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_SHOW);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    /**
     * Creates the client and starts one high-accuracy fix with address lookup, delivered to
     * MainLocationListener.
     */
    private void startLocation() {
        locationClient = new AMapLocationClient(this.getApplicationContext());
        MainLocationListener locationListener = new MainLocationListener(this);
        locationClient.setLocationListener(locationListener);

        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // With a single fix per start, relocate and activate must call startLocation again to get
        // a new position.
        option.setOnceLocation(true);
        option.setWifiActiveScan(true);
        // Locations from mock providers are not accepted.
        option.setMockEnable(false);
        option.setInterval(2000);
        locationClient.setLocationOption(option);
        locationClient.startLocation();
    }

    /**
     * Builds options at each worker's coordinates and passes them on; no icon is set here and
     * existing markers are not cleared.
     */
    final void addWorkerMarkers() {
        for (int i = 0; i < workers.size(); i++) {
            Worker worker = workers.get(i);
            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(worker.getLatitude(), worker.getLongitude()));
            options.anchor(0.5f, 0.5f);

            addWorkerMarker(options, worker);
        }
    }

    /**
     * Opened for a result with request code 103; a picked service comes back through
     * onActivityResult.
     */
    private void openExactSearch() {
        Intent intent = new Intent(this, ExactSearchActivity.class);
        intent.putExtra("type", SearchMode.SEARCH);
        startActivityForResult(intent, 103);
    }

    /**
     * Reuses the client made by initMap or activate and asks for one more fix.
     */
    private void relocate() {
        locationClient.startLocation();
    }

    /**
     * The same search screen opens in QUICK mode here and in APPOINT mode below, without waiting
     * for a result.
     */
    private void openQuickOrder() {
        Intent intent = new Intent(this, ExactSearchActivity.class);
        intent.putExtra("type", SearchMode.QUICK);
        startActivity(intent);
    }

    private void openAppointment() {
        Intent intent = new Intent(this, ExactSearchActivity.class);
        intent.putExtra("type", SearchMode.APPOINT);
        startActivity(intent);
    }

    /**
     * Sends the current address text and city code, and waits for a result with request code 100.
     */
    private void openManualLocation() {
        Intent i = new Intent(this, ManualLocationActivity.class);
        i.putExtra("currentLocation", addressText.getText().toString());
        i.putExtra("cityCode", cityCode);
        startActivityForResult(i, 100);
    }

    /**
     * 获得圆角图片的方法
     *
     * @param bitmap
     * @param roundPx 圆角半径
     * @return Bitmap
     */
    public Bitmap roundBitmap(Bitmap bitmap, int roundPx) {
        // Draws an opaque rounded rectangle, then draws the source with SRC_IN, which keeps source
        // pixels only where the rectangle is opaque, so the corners stay transparent. For a 100 by
        // 100 bitmap, roundPx 50 yields a circle. Only the alpha of the paint colour affects the
        // result.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
                .getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundSize = roundPx;

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent before the mask is drawn.
        canvas.drawARGB(0, 0, 0, 0);

        paint.setColor(0xff424242);
        canvas.drawRoundRect(rectF, roundSize, roundSize, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * The left title button opens settings, sliding in from the left.
     */
    @Override
    protected void onLeftClick() {
        super.onLeftClick();
        Intent i = new Intent(this, ClientSettingActivity.class);
        startActivity(i);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * Called by the map once my-location is on: creates the client on first use, otherwise starts
     * a new fix.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        this.locationChangedListener = listener;
        if (locationClient == null) {
            this.startLocation();
        } else {
            locationClient.startLocation();
        }
    }

    /**
     * Toggles between map and list; the button shows the icon of the view the next press will
     * switch to.
     */
    @Override
    protected void onRightClick() {
        super.onRightClick();

        if (this.workerListView.getVisibility() == View.VISIBLE) {
            this.rightButton.setBackgroundResource(R.drawable.list);
            this.workerListView.setVisibility(View.GONE);
        } else {
            this.rightButton.setBackgroundResource(R.drawable.map);
            this.workerListView.setVisibility(View.VISIBLE);
            // The list is refreshed only when workers exist; otherwise a toast says there is no
            // worker data.
            if (this.workers != null && this.workers.size() > 0) {
                this.refreshWorkerList();
            } else {
                ToastUtils.show(this, "暂无师傅信息！");
            }
        }
    }

    /**
     * Stops updates but keeps the client, so a later activate or relocate can restart it.
     */
    @Override
    public void deactivate() {
        this.locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Branches on resultCode, not requestCode. 100 carries a point from ManualLocationActivity and
     * moves the map there, with missing coordinates read as 0. 103 carries a chosen service and
     * reloads workers for the current point, filtered by its item number.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 100) {
            double lat = data.getDoubleExtra("geoLat", 0);
            double lng = data.getDoubleExtra("geoLng", 0);
            String address = data.getStringExtra("geoAddress");
            moveToLocation(lat, lng, address, false);
        } else if (resultCode == 103) {
            CategoryNode service = (CategoryNode) data.getSerializableExtra("SERVICE_ENTITY");
            String itemNo = service.getItemNo();
            loadNearbyWorkers(itemNo);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.main_btn_exact_search:
                openExactSearch();
                break;
            case R.id.main_btn_location:
                relocate();
                break;
            case R.id.main_address_layout:
                openManualLocation();
                break;
            case R.id.main_btn_service_now:
                openQuickOrder();
                break;
            case R.id.main_btn_service_appointment:
                openAppointment();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: the lists are built before initViews, mapView.onCreate runs before initMap,
     * and the receiver registered here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        this.setTitleBarRes(R.drawable.user, R.string.app_name, R.drawable.list);

        // Workers show a placeholder while loading and on failure, are cached in memory and on
        // disk, and are decoded as RGB_565 at two bytes per pixel, drawn with corner radius 100.
        displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(
                R.drawable.worker
        ).showImageOnFail(
                R.drawable.worker
        ).cacheInMemory(
                true
        ).cacheOnDisk(
                true
        ).imageScaleType(
                ImageScaleType.EXACTLY
        ).bitmapConfig(
                Bitmap.Config.RGB_565
        ).displayer(
                new RoundedBitmapDisplayer(100)
        ).build();

        workers = new ArrayList<Worker>();
        markers = new ArrayList<Marker>();
        this.initViews();
        mapView.onCreate(savedInstanceState);
        this.initMap();

        orderReceiver = new OrderBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter("BROADCAST_ACTION_ORDER_MESSAGE");
        this.registerReceiver(orderReceiver, filter);
        this.startPushService();
    }

    @Override
    protected void onDestroy() {
        // The location client and the map view are released here with the activity.
        super.onDestroy();
        unregisterReceiver(orderReceiver);
        locationClient.onDestroy();
        mapView.onDestroy();
    }

    /**
     * The position indexes the workers list directly, so the adapter rows must keep the same
     * order. Idle workers open their detail page; busy ones show a toast.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Worker worker = this.workers.get(position);
        if (worker.isIdle()) {
            this.openWorkerDetail(worker);
        } else {
            ToastUtils.show(this, "师傅工作中！");
        }
    }

    /**
     * Back first closes the open list. Otherwise two presses within 2000 ms close all activities.
     * For example, a press at 10000 ms shows the hint and stores 10000; a press at 11500 ms is
     * 1500 ms later and exits. Returning true stops the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (this.workerListView.getVisibility() == View.VISIBLE) {
                this.rightButton.setBackgroundResource(R.drawable.list);
                this.workerListView.setVisibility(View.GONE);
            } else {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastBackPressTime) > 2000) {
                    ToastUtils.show(this, "再按一次退出程序");
                    lastBackPressTime = currentTime;
                } else {
                    ClientApplication.getInstance().finishAllActivities();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Moves to the pressed point with an empty description, so the address text keeps its old
     * value.
     */
    @Override
    public void onMapLongClick(LatLng latLng) {
        moveToLocation(latLng.latitude, latLng.longitude, "", false);
    }

    /**
     * Only markers that carry a Worker object react; the red pin has none and is ignored.
     * Returning false lets the map also run its default marker handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        Worker worker = (Worker) marker.getObject();
        if (worker != null) {
            if (worker.isIdle()) {
                this.openWorkerDetail(worker);
            } else {
                ToastUtils.show(this, "师傅工作中！");
            }
        }
        return false;
    }

    /**
     * MapView must receive the activity's lifecycle calls; pause, resume and save are forwarded
     * here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
}
