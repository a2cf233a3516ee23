// Stand-in for xUtils' BitmapLoadFrom (com.lidroid.xutils, not served by any registry): where
// BitmapUtils found the bitmap it hands to BitmapLoadCallBack.onLoadCompleted.
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    URI
}
