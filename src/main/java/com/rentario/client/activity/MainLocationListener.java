package com.rentario.client.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.rentario.client.util.ToastUtils;

/**
 * Location updates for MainActivity's map and address search.
 */
class MainLocationListener implements AMapLocationListener {
    final MainActivity activity;

    MainLocationListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * A fix (error code 0) is shown as the map's own location, keeps the city code for the address
     * search and moves the map there; any other code is shown as a toast.
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null update is ignored, with no toast.
        if (location == null) {
            return;
        }
        if (location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            if (activity.locationChangedListener != null) {
                activity.locationChangedListener.onLocationChanged(location);
            }
            // Kept on the activity for the later address search.
            activity.cityCode = location.getCityCode();
            String address = location.getAddress();
            // A null address is passed on as an empty string.
            activity.moveToLocation(location.getLatitude(), location.getLongitude(),
                    address == null ? "" : address, false);
        } else {
            ToastUtils.show(activity, "定位失败：" + location.getErrorInfo());
        }
    }
}
