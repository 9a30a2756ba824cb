// Stand-in for the Baidu map SDK's MapPoi: a point of interest tapped on the map (this stand-in draws none, so none is tapped).
package com.baidu.mapapi.map;

/**
 * Empty here; the SDK's MapPoi carries the tapped point's name and position.
 */
public class MapPoi {
}
