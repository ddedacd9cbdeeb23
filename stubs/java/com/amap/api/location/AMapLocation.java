// Stand-in for AMap location's AMapLocation: a fix with its error code and address parts.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String city;
    private final String address;

    AMapLocation(double lat, double lng, String city, String address) {
        super("lbs");
        setLatitude(lat);
        setLongitude(lng);
        this.city = city;
        this.address = address;
    }

    public int getErrorCode() {
        return 0;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}
