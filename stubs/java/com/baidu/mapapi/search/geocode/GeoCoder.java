// Stand-in for the Baidu map SDK's GeoCoder (com.baidu.mapapi.search.geocode, a geocoding service
// that is not rebuilt): the app only declares a field of this type.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
}
