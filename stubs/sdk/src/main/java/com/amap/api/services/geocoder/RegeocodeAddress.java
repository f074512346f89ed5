// Stand-in for the AMap SDK class RegeocodeAddress: the address of a reverse-geocoded point (province, city and
// district names from the stand-in's DistrictTable; "" outside its area).
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
