// Stand-in for the Baidu map SDK's UiSettings: the map's gesture settings (the project only declares one).
package com.baidu.mapapi.map;

public class UiSettings {
}
