// Stand-in helper (no Baidu counterpart): the place list the stand-in searches and location client answer from (/com/baidu/places.json).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 地点数据：按距离排序
 */
public final class StubPlaces {

    private StubPlaces() {
    }

    /**
     * Fresh PoiInfo objects for every place, nearest to center first.
     */
    public static List<PoiInfo> byDistance(final LatLng center) {
        List<PoiInfo> list = new ArrayList<>();
        try (InputStream in = StubPlaces.class.getResourceAsStream("/com/baidu/places.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PoiInfo poi = new PoiInfo();
                poi.name = o.getString("name");
                poi.address = o.getString("address");
                poi.city = o.getString("city");
                poi.province = o.getString("province");
                poi.location = new LatLng(o.getDouble("lat"), o.getDouble("lng"));
                list.add(poi);
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("places.json", e);
        }
        Collections.sort(list, new Comparator<PoiInfo>() {
            @Override
            public int compare(PoiInfo a, PoiInfo b) {
                return Double.compare(distance(center, a.location), distance(center, b.location));
            }
        });
        return list;
    }

    /**
     * 两点距离（米）
     */
    public static double distance(LatLng a, LatLng b) {
        double lat1 = Math.toRadians(a.latitude);
        double lat2 = Math.toRadians(b.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b.longitude - a.longitude);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }
}
