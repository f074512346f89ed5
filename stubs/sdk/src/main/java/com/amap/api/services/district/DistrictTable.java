// Part of the stand-in for the AMap search SDK (not a class of the real SDK): the small district table that replaces
// AMap's district and reverse-geocoding servers. It holds 福建省 > 漳州市 > the city's 11 districts/counties, with
// names, adcodes and centres (the seats). The city's boundary is a coarse hand-drawn outline; each district's boundary
// is computed here as the part of that outline nearer to its seat than to any other seat (a Voronoi cell clipped to the
// outline, on a local equirectangular plane). address() names the districts that contain a point (point in polygon).
package com.amap.api.services.district;

import java.util.ArrayList;
import java.util.List;

public final class DistrictTable {
    static final class District {
        final String name;
        final String adcode;
        final String level;
        final double centreLat;
        final double centreLng;
        final District parent;
        /** Boundary ring as {latitude, longitude} pairs, or null when the table has none. */
        double[][] boundary;

        District(String name, String adcode, String level, double centreLat, double centreLng, District parent) {
            this.name = name;
            this.adcode = adcode;
            this.level = level;
            this.centreLat = centreLat;
            this.centreLng = centreLng;
            this.parent = parent;
        }
    }

    /** Coarse outline of 漳州市, clockwise from its northern tip, as {latitude, longitude}. */
    private static final double[][] ZHANGZHOU_OUTLINE = {
            {25.23, 117.55}, {25.05, 117.78}, {24.80, 117.95}, {24.62, 118.05}, {24.45, 118.03}, {24.38, 118.15},
            {24.18, 117.95}, {24.00, 117.85}, {23.75, 117.55}, {23.55, 117.50}, {23.55, 117.20}, {23.70, 116.95},
            {24.00, 117.00}, {24.25, 116.93}, {24.55, 117.05}, {24.85, 117.25}, {25.10, 117.40}};

    private static final List<District> DISTRICTS = new ArrayList<District>();
    private static final List<District> COUNTIES = new ArrayList<District>();
    private static final District CITY;

    static {
        District province = new District("福建省", "350000", "province", 26.100779, 119.295144, null);
        CITY = new District("漳州市", "350600", "city", 24.51347, 117.64725, province);
        CITY.boundary = ZHANGZHOU_OUTLINE;
        DISTRICTS.add(province);
        DISTRICTS.add(CITY);
        county("芗城区", "350602", 24.5106, 117.6538);
        county("龙文区", "350603", 24.5032, 117.7096);
        county("龙海区", "350604", 24.4463, 117.8182);
        county("长泰区", "350605", 24.6252, 117.7590);
        county("云霄县", "350622", 23.9576, 117.3396);
        county("漳浦县", "350623", 24.1171, 117.6140);
        county("诏安县", "350624", 23.7114, 117.1755);
        county("东山县", "350626", 23.7017, 117.4300);
        county("南靖县", "350627", 24.5147, 117.3572);
        county("平和县", "350628", 24.3637, 117.3137);
        county("华安县", "350629", 25.0044, 117.5340);
        // Cells are cut only after every county is in COUNTIES, because each cell is clipped
        // against all the other seats.
        for (District county : COUNTIES) {
            county.boundary = voronoiCell(county);
        }
    }

    private DistrictTable() {
    }

    private static void county(String name, String adcode, double lat, double lng) {
        District county = new District(name, adcode, "district", lat, lng, CITY);
        DISTRICTS.add(county);
        COUNTIES.add(county);
    }

    /** The district whose name or adcode is the keyword, or null. */
    static District find(String keyword) {
        for (District district : DISTRICTS) {
            if (district.name.equals(keyword) || district.adcode.equals(keyword)) {
                return district;
            }
        }
        return null;
    }

    /** The names of the province, city and district that contain the point, joined; "" outside the table's area. */
    public static String address(double lat, double lng) {
        District found = null;
        for (District county : COUNTIES) {
            // When more than one cell contains the point, the last county in COUNTIES wins.
            if (contains(county.boundary, lat, lng)) {
                found = county;
            }
        }
        if (found == null && contains(CITY.boundary, lat, lng)) {
            found = CITY;
        }
        String address = "";
        for (District d = found; d != null; d = d.parent) {
            address = d.name + address;
        }
        return address;
    }

    /** Boundary as the real result gives it: "lng,lat;lng,lat;..." closed on its first point. */
    static String boundaryString(double[][] ring) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= ring.length; i++) {
            double[] p = ring[i % ring.length];
            if (i > 0) text.append(';');
            text.append(String.format(java.util.Locale.US, "%.6f,%.6f", p[1], p[0]));
        }
        return text.toString();
    }

    static boolean contains(double[][] ring, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            if ((ring[i][0] > lat) != (ring[j][0] > lat)
                    && lng < (ring[j][1] - ring[i][1]) * (lat - ring[i][0]) / (ring[j][0] - ring[i][0]) + ring[i][1]) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** The part of the city outline nearer to the county's seat than to every other seat. */
    private static double[][] voronoiCell(District county) {
        double k = Math.cos(Math.toRadians(CITY.centreLat));
        List<double[]> cell = new ArrayList<double[]>();
        for (double[] p : ZHANGZHOU_OUTLINE) {
            cell.add(new double[]{p[1] * k, p[0]});
        }
        double[] own = {county.centreLng * k, county.centreLat};
        for (District other : COUNTIES) {
            if (other == county) continue;
            double[] seat = {other.centreLng * k, other.centreLat};
            // keep the points p with (seat - own) . p <= (|seat|^2 - |own|^2) / 2
            double ax = seat[0] - own[0], ay = seat[1] - own[1];
            double b = (seat[0] * seat[0] + seat[1] * seat[1] - own[0] * own[0] - own[1] * own[1]) / 2;
            cell = clip(cell, ax, ay, b);
        }
        double[][] ring = new double[cell.size()][];
        for (int i = 0; i < ring.length; i++) {
            ring[i] = new double[]{cell.get(i)[1], cell.get(i)[0] / k};
        }
        return ring;
    }

    /** Sutherland-Hodgman: the polygon cut to the half-plane ax * x + ay * y <= b. */
    private static List<double[]> clip(List<double[]> polygon, double ax, double ay, double b) {
        List<double[]> out = new ArrayList<double[]>();
        for (int i = 0; i < polygon.size(); i++) {
            double[] p = polygon.get(i);
            double[] q = polygon.get((i + 1) % polygon.size());
            double fp = ax * p[0] + ay * p[1] - b;
            double fq = ax * q[0] + ay * q[1] - b;
            if (fp <= 0) out.add(p);
            if ((fp < 0 && fq > 0) || (fp > 0 && fq < 0)) {
                double t = fp / (fp - fq);
                out.add(new double[]{p[0] + t * (q[0] - p[0]), p[1] + t * (q[1] - p[1])});
            }
        }
        return out;
    }
}
