// Stand-in for AMap search's GeocodeResult: named by the listener interface only; forward geocoding is never asked.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
