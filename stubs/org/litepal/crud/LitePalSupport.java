// Stands in for LitePal's LitePalSupport (org.litepal.guolindev:core, not served): a row saved to SQLite by reflection.
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * LitePal's LitePalSupport also has update, isSaved and saveThrows.
 */
public class LitePalSupport {
    /** The row id; 0 until saved. */
    protected transient long baseObjId;

    public boolean save() {
        return LitePal.save(this);
    }

    public int delete() {
        return LitePal.delete(this);
    }

    public long getBaseObjId() {
        return baseObjId;
    }
}
