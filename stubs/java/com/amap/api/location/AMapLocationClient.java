// Stand-in for AMap location's AMapLocationClient: startLocation reports one fix on the main thread from the system properties shop.lat, shop.lng, shop.city, shop.address (defaults: central Shanghai).
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(
                        Double.parseDouble(System.getProperty("shop.lat", "31.2304")),
                        Double.parseDouble(System.getProperty("shop.lng", "121.4737")),
                        System.getProperty("shop.city", "上海市"),
                        System.getProperty("shop.address", "上海市黄浦区人民大道200号")));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    /**
     * The option is ignored, so mode and interval change nothing here; the AMap client applies
     * them.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Posts one fix and stops, whereas the AMap client keeps reporting at its interval until
     * stopLocation.
     */
    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    public void onDestroy() {
        handler.removeCallbacks(report);
        listener = null;
    }
}
