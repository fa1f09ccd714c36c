package com.example.xylogistics.util;

/** Distances between positions on the earth. */
public class CoordinateConversion {

    private static final double EARTH_RADIUS = 6378137.0;

    /** The distance in metres between two positions given in decimal degrees. */
    public static double gps2m(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
        double dLat = b - a, dLng = Math.toRadians(lng2) - Math.toRadians(lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(h));
    }
}
