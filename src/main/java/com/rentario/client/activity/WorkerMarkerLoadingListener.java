package com.rentario.client.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.rentario.client.entity.Worker;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Waits for a worker's photo, then draws the marker view (photo in its header) onto the map as
 * that worker's marker.
 */
class WorkerMarkerLoadingListener extends SimpleImageLoadingListener {
    final MainActivity activity;
    final View markerView;
    final Worker worker;
    final ImageView header;
    final MarkerOptions options;

    WorkerMarkerLoadingListener(MainActivity activity, View markerView, Worker worker, ImageView header, MarkerOptions options) {
        this.activity = activity;
        this.markerView = markerView;
        this.worker = worker;
        this.header = header;
        this.options = options;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null) {
            // The radius is half the photo's width, e.g. 60 for a 120-pixel photo.
            header.setImageBitmap(activity.roundBitmap(loadedImage, loadedImage.getWidth() / 2));
        }
        addMarker();
    }

    /**
     * A photo that cannot be loaded still gives a marker, with the default picture the display
     * options put in the header.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        addMarker();
    }

    private void addMarker() {
        // The icon is drawn from the view as it is now, so the header must be set first.
        options.icon(BitmapDescriptorFactory.fromView(markerView));
        Marker marker = activity.aMap.addMarker(options);
        // The worker is attached so whoever handles the marker can read it back.
        marker.setObject(worker);
        // Also kept in markers, next to the map's own copy.
        activity.markers.add(marker);
    }
}
