// Stand-in for the Umeng update SDK's UmengUpdateListener (com.umeng.update, an update service that
// is not rebuilt): UmengUpdateAgent reports the result of a check to it.
package com.umeng.update;

public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
