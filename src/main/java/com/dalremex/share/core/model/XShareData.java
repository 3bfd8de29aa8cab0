package com.dalremex.share.core.model;

/**
 * What the share panel shares (papersdk://api/share/panel), in the form of the game's ShareData.
 */
public class XShareData {

    private int type;
    private int shareId;
    private String handleId;
    private boolean webShare;
    private String title;
    private String text;
    private String description;
    private String picturePath;
    private String[] imageList;
    private String webUrl;
    private String thumbImageUrl;
    private String superTopic;
    private String superSection;
    public String mediaChannel;
    public String sceneCode;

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

    public String getHandleId() {
        return handleId;
    }

    public void setHandleId(String handleId) {
        this.handleId = handleId;
    }

    public boolean isWebShare() {
        return webShare;
    }

    public void setWebShare(boolean webShare) {
        this.webShare = webShare;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicturePath() {
        return picturePath;
    }

    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public String[] getImageList() {
        return imageList;
    }

    public void setImageList(String[] imageList) {
        this.imageList = imageList;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public String getThumbImageUrl() {
        return thumbImageUrl;
    }

    public void setThumbImageUrl(String thumbImageUrl) {
        this.thumbImageUrl = thumbImageUrl;
    }

    public String getSuperTopic() {
        return superTopic;
    }

    public void setSuperTopic(String superTopic) {
        this.superTopic = superTopic;
    }

    public String getSuperSection() {
        return superSection;
    }

    public void setSuperSection(String superSection) {
        this.superSection = superSection;
    }
}
