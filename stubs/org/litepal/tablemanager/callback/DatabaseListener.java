// Stands in for LitePal's DatabaseListener (org.litepal.guolindev:core, not served).
package org.litepal.tablemanager.callback;

public interface DatabaseListener {
    void onCreate();

    void onUpgrade(int oldVersion, int newVersion);
}
