/*
 * Share result that stores a raw share type and gives back a grouped type code through getType().
 * Both raw fields start at -1, meaning unset. getOriginalType() prefers originalType over type,
 * and getType() maps that raw value through transformType(). If neither field was set, getType()
 * returns -1.
 */
package com.dalremex.share.core.model;

import com.beltador.gamelib.model.bean.result.BaseResult;

public class XShareResult extends BaseResult {
    private static final int UNINITIALIZED = -1;

    /**
     * setType stores a raw code, not the grouped value, so setType(6) followed by getType()
     * returns 1.
     */
    private int type = UNINITIALIZED;
    private int originalType = UNINITIALIZED;
    private int shareId;

    public int getType() {
        // Example: after only setType(8), the raw value is 8 and the result is 2; after
        // setOriginalType(27), the result is 8 whatever type holds.
        int originalType = getOriginalType();
        if (originalType == UNINITIALIZED) {
            return UNINITIALIZED;
        }
        return transformType(originalType);
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getShareId() {
        return shareId;
    }

    public void setShareId(int shareId) {
        this.shareId = shareId;
    }

    public int getOriginalType() {
        // originalType wins whenever it has been set to anything other than -1; otherwise the
        // value stored by setType is used.
        return originalType != UNINITIALIZED ? originalType : type;
    }

    public void setOriginalType(int originalType) {
        this.originalType = originalType;
    }

    /**
     * Several raw codes collapse into one group; for example 0 to 5 and 22 all give 0. Any code
     * not listed, such as 24 to 26, 32 or anything above 33, falls to 7.
     */
    private int transformType(int type) {
        int tmp;
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 22:
                tmp = 0;
                break;
            case 6:
            case 7:
            case 23:
                tmp = 1;
                break;
            case 8:
            case 9:
            case 20:
            case 21:
                tmp = 2;
                break;
            case 10:
                tmp = 3;
                break;
            case 11:
            case 12:
            case 17:
                tmp = 4;
                break;
            case 13:
            case 14:
            case 18:
                tmp = 5;
                break;
            case 15:
            case 16:
            case 19:
                tmp = 6;
                break;
            case 27:
                tmp = 8;
                break;
            case 28:
                tmp = 9;
                break;
            case 29:
                tmp = 11;
                break;
            case 30:
                tmp = 10;
                break;
            case 31:
                tmp = 12;
                break;
            case 33:
                tmp = 13;
                break;
            default:
                tmp = 7;
                break;
        }
        return tmp;
    }
}
