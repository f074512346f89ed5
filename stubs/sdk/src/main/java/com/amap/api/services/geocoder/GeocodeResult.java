// Stand-in for the AMap SDK class GeocodeResult: named by the geocode listener only; the app does no forward geocoding,
// so the stand-in never makes one.
package com.amap.api.services.geocoder;

public class GeocodeResult {
    private GeocodeResult() {
    }
}
