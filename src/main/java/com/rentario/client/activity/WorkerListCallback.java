/*
 * Replaces the worker markers and worker list on MainActivity with the workers in the response.
 * Markers carrying an object are removed from the map and from activity.markers; markers with no
 * object stay. Then workers is refilled from body.workerInfos, new markers are added and the list
 * is refreshed.
 */
package com.rentario.client.activity;

import com.amap.api.maps2d.model.Marker;
import com.rentario.client.entity.Worker;
import com.rentario.client.util.JsonResponseHandler;
import com.rentario.client.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class WorkerListCallback extends JsonResponseHandler {

    final MainActivity activity;

    WorkerListCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleSuccess(String tag, JSONObject response) {
        try {
            // clear the workers' markers first; the pin (no worker) stays for the next move to replace
            for (int j = activity.markers.size() - 1; j >= 0; j--) {
                Marker marker = activity.markers.get(j);
                if (marker.getObject() != null) {
                    marker.remove();
                    marker.destroy();
                    activity.markers.remove(j);
                }
            }

            // list used to render the markers
            activity.workers.clear();

            // With a null body the old worker markers are already gone and workers is empty, but
            // neither addWorkerMarkers nor refreshWorkerList runs.
            if (response.isNull("body")) {
                ToastUtils.show(activity, "暂无师傅信息！");
            } else {
                JSONArray records = response.getJSONObject("body")
                        .getJSONArray("workerInfos");
                for (int i = 0; i < records.length(); i++) {
                    JSONObject record = records.getJSONObject(i);
                    Worker w = new Worker(record);
                    activity.workers.add(w);
                }

                // update markers
                activity.addWorkerMarkers();

                activity.refreshWorkerList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
