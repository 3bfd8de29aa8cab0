/*
 * Data holder for one share request, where most content fields (title, description, text, URLs,
 * image paths, topics) are lists of DynamicText rather than single strings. Some fields are public
 * and read directly, while type, shareId, imageList, isWebShare and handleId are private behind
 * accessors.
 */
package com.dalremex.share.core.model;

import java.util.List;

public class MultiLanguageShareData {
    private int type;

    private int shareId;

    /**
     * sceneCode, superSection and the other public list fields have no accessors and are read and
     * written directly.
     */
    public String sceneCode;
    /**
     * 渠道号
     */
    public String mediaChannel;
    /**
     * 超话话题
     */
    public List<DynamicText> superTopic;
    /**
     * 分享标题
     */
    public List<DynamicText> title;
    /**
     * 分享描述
     */
    public List<DynamicText> description;
    /**
     * 分享图片地址
     */
    private List<MultiImageList> imageList;
    /**
     * 单个分享图
     */
    public List<DynamicText> picturePath;
    /**
     * 网页地址
     */
    public List<DynamicText> webUrl;
    /**
     * 缩略图地址
     */
    public List<DynamicText> thumbImageUrl;
    /**
     * 分享文本内容
     */
    public List<DynamicText> text;
    /**
     * superSection is a public list like the fields above it.
     */
    public List<DynamicText> superSection;

    // 标识平台内web分享
    private boolean isWebShare;
    private String handleId;

    public int getType() {
        return type;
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

    public boolean isWebShare() {
        return isWebShare;
    }

    public void setWebShare(boolean webShare) {
        isWebShare = webShare;
    }

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    /**
     * The stored list itself is returned and kept by the setter, so changes made through it by a
     * caller are seen by this object.
     */
    public List<MultiImageList> getImageList() {
        return imageList;
    }

    public void setImageList(List<MultiImageList> imageList) {
        this.imageList = imageList;
    }
}
