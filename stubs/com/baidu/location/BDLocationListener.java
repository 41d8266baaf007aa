// Stand-in for the Baidu location SDK (not served; a location device): receives the fixes.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
