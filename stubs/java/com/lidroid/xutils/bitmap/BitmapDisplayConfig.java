// Stand-in for xUtils' BitmapDisplayConfig (com.lidroid.xutils, not served by any registry):
// BitmapUtils hands one to BitmapLoadCallBack.onLoadCompleted; the app only passes it along.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
