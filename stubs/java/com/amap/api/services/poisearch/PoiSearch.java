// Stand-in for AMap search's PoiSearch: five places named after the keyword, a few dozen metres apart from shop.lat/shop.lng (none for a blank keyword); code 1000, on the main thread.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {
    private static final String[] SUFFIXES = {"", "东门", "西门", "南门", "北门"};

    public static class Query {
        final String keyword;

        /**
         * Category and city are ignored here, though the AMap query uses them to narrow the
         * search.
         */
        public Query(String query, String ctgr, String city) {
            keyword = query == null ? "" : query.trim();
        }
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Places are made up from the keyword and shop.lat/shop.lng instead of searched, and come as
     * one unpaged batch.
     */
    public void searchPOIAsyn() {
        final OnPoiSearchListener l = listener;
        if (l == null) {
            return;
        }
        double lat = Double.parseDouble(System.getProperty("shop.lat", "31.2304"));
        double lng = Double.parseDouble(System.getProperty("shop.lng", "121.4737"));
        final ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        if (query.keyword.length() > 0) {
            for (int i = 0; i < SUFFIXES.length; i++) {
                pois.add(new PoiItem(new LatLonPoint(lat + i * 0.0003, lng + i * 0.0003),
                        query.keyword + SUFFIXES[i], query.keyword,
                        System.getProperty("shop.province", "上海市"),
                        System.getProperty("shop.city", "上海市"),
                        System.getProperty("shop.district", "黄浦区")));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onPoiSearched(new PoiResult(pois), 1000);
            }
        });
    }
}
