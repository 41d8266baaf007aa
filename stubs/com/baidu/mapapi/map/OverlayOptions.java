// Stand-in for the Baidu map SDK: what addOverlay takes.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
}
