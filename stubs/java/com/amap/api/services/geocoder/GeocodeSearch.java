// Stand-in for AMap search's GeocodeSearch: with no map data any point is named from shop.province, shop.district, shop.address (defaults: central Shanghai); code 1000, on the main thread.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {
    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener l = listener;
        if (l == null) {
            return;
        }
        // The query's point is ignored: any point gets the same address from system properties,
        // while AMap names the given point.
        final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(
                System.getProperty("shop.province", "上海市"),
                System.getProperty("shop.district", "黄浦区"),
                System.getProperty("shop.address", "上海市黄浦区人民大道200号")));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onRegeocodeSearched(result, 1000);
            }
        });
    }
}
