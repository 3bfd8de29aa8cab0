/*
 * Plain data holder for one payment method entry, with a getter and setter over each field and a
 * Gson name mapping for the charge type. No method does more than read or write its own field.
 */
package com.dalmeto.bffpay.api.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

public class PayWayEntity{

    private int iconId;

    private String name;

    /**
     * Gson keys this field by its field name isSuggest, while the accessors drop the prefix as
     * isSuggest and setSuggest. The same holds for isSelect below.
     */
    private boolean isSuggest;

    private boolean isSelect;

    /**
     * Gson reads and writes this under the JSON key chargetype rather than the field name, so
     * server data using chargetype fills it.
     */
    @SerializedName("chargetype")
    private String chargeType;

    private JSONObject extra;

    private boolean show;

    private boolean showTag;

    private String tagContent;


    public int getIconId(){
        return iconId;
    }

    public void setIconId(int iconId){
        this.iconId = iconId;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }


    public boolean isSuggest(){
        return isSuggest;
    }

    public void setSuggest(boolean suggest){
        isSuggest = suggest;
    }

    public boolean isSelect(){
        return isSelect;
    }

    public void setSelect(boolean select){
        isSelect = select;
    }


    public String getChargeType(){
        return chargeType;
    }

    public void setChargeType(String chargeType){
        this.chargeType = chargeType;
    }

    public JSONObject getExtra(){
        return extra;
    }

    public void setExtra(JSONObject extra){
        this.extra = extra;
    }

    public boolean isShow(){
        return show;
    }

    public void setShow(boolean show){
        this.show = show;
    }

    public boolean isShowTag(){
        return showTag;
    }

    public void setShowTag(boolean showTag){
        this.showTag = showTag;
    }

    public String getTagContent(){
        return tagContent;
    }

    public void setTagContent(String tagContent){
        this.tagContent = tagContent;
    }
}
