// Stand-in for the Umeng update SDK's UmengDialogButtonListener (com.umeng.update, an update
// service that is not rebuilt): would hear the buttons of an update dialog, which never shows.
package com.umeng.update;

public interface UmengDialogButtonListener {
    void onClick(int status);
}
