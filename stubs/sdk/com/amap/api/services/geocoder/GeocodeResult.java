package com.amap.api.services.geocoder;

/** Stand-in for the AMap SDK's GeocodeResult: a forward geocode result, never produced here. */
public class GeocodeResult {
}
