/*
 * Holds string settings that fastjson fills from JSON, with most fields routed through a
 * deserializer chosen per field. Fields annotated with ImagePathCheck or ColorStringCheck have
 * their JSON value passed to that class while parsing, while customerServiceLink and
 * customerServiceEmail get fastjson's default string handling. Callers read results through the
 * public getters. The setters assign directly and run no deserializer, so values set in code skip
 * both checks. No field has an initial value, so any key missing from the JSON leaves its getter
 * returning null.
 */
package com.beltador.feedbackv2;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.compat.json.fastjson.adapter.ColorStringCheck;

/**
 * Relies on the implicit public no-argument constructor, which yields an instance with every field
 * null until parsing or a setter fills it.
 */
public class NetCheckConfig {

    /**
     * No deserializeUsing here, so the JSON string for this key goes through fastjson's default
     * string handling with no extra check.
     */
    private String customerServiceLink;
    /**
     * Each annotation covers only the field directly below it, so a new image field needs its own
     * ImagePathCheck annotation or it gets default handling.
     */
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String basicCloseIcon;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String basicBgIcon;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String basicProgressIcon;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String basicBackIcon;

    /**
     * ColorStringCheck is imported from the compat adapter package, while ImagePathCheck resolves
     * in this package with no import; swapping the two on a field changes which check its value
     * goes through.
     */
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String basicTitleColor;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkTipTitleColor;
    /**
     * No name is given in the annotation, so fastjson binds this field to the JSON key
     * checkButtonIcon, taken from the property name.
     */
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String checkButtonIcon;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkButtonTitleColor;

    /**
     * Renaming any of these fields or their accessors changes the JSON key fastjson expects, so
     * existing config documents would stop filling them.
     */
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkingSuperTitleColor;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkingSubTitleColor;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkingQuestionTitleColor;
    /**
     * The check, done and wrong icons are separate keys, each null when absent, so a config may
     * supply some states and not others.
     */
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String checkingStateCheckIcon;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String checkingStateDoneIcon;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String checkingStateWrongIcon;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String checkingCopyIcon;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkingCopyTitleColor;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkingServiceColor;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String checkingLoadingIcon;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkingLoadingTipColor;

    /**
     * The diagnosis and checkingHeadTip groups mix both deserializers field by field, so the
     * annotation, not the name prefix, decides which check a value gets.
     */
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String diagnosisHeadBgColor;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String diagnosisHeadIcon;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String diagnosisHeadTitleColor;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String diagnosisTitleColor;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String diagnosisContentColor;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkingHeadTipNumberColor;
    @JSONField(deserializeUsing = ImagePathCheck.class)
    private String checkingHeadTipIcon;
    @JSONField(deserializeUsing = ColorStringCheck.class)
    private String checkingHeadTipLineColor;
    /**
     * Declared like customerServiceLink, without a deserializer, so whatever string the JSON holds
     * is stored.
     */
    private String customerServiceEmail;



    /**
     * Returns null until parsing supplies the key or the setter is called.
     */
    public String getCustomerServiceLink() {
        return customerServiceLink;
    }

    /**
     * Plain assignment; passing null clears the value.
     */
    public void setCustomerServiceLink(String customerServiceLink) {
        this.customerServiceLink = customerServiceLink;
    }

    public String getBasicCloseIcon() {
        return basicCloseIcon;
    }

    public void setBasicCloseIcon(String basicCloseIcon) {
        this.basicCloseIcon = basicCloseIcon;
    }

    public String getBasicBgIcon() {
        return basicBgIcon;
    }

    public void setBasicBgIcon(String basicBgIcon) {
        this.basicBgIcon = basicBgIcon;
    }

    public String getBasicProgressIcon() {
        return basicProgressIcon;
    }

    public void setBasicProgressIcon(String basicProgressIcon) {
        this.basicProgressIcon = basicProgressIcon;
    }

    public String getBasicBackIcon() {
        return basicBackIcon;
    }

    public void setBasicBackIcon(String basicBackIcon) {
        this.basicBackIcon = basicBackIcon;
    }

    public String getBasicTitleColor() {
        return basicTitleColor;
    }

    /**
     * Assigning here skips ColorStringCheck, which runs only when fastjson parses this field from
     * JSON.
     */
    public void setBasicTitleColor(String basicTitleColor) {
        this.basicTitleColor = basicTitleColor;
    }

    public String getCheckTipTitleColor() {
        return checkTipTitleColor;
    }

    public void setCheckTipTitleColor(String checkTipTitleColor) {
        this.checkTipTitleColor = checkTipTitleColor;
    }

    public String getCheckButtonIcon() {
        return checkButtonIcon;
    }

    public void setCheckButtonIcon(String checkButtonIcon) {
        this.checkButtonIcon = checkButtonIcon;
    }

    public String getCheckingSuperTitleColor() {
        return checkingSuperTitleColor;
    }

    public void setCheckingSuperTitleColor(String checkingSuperTitleColor) {
        this.checkingSuperTitleColor = checkingSuperTitleColor;
    }

    public String getCheckingSubTitleColor() {
        return checkingSubTitleColor;
    }

    public void setCheckingSubTitleColor(String checkingSubTitleColor) {
        this.checkingSubTitleColor = checkingSubTitleColor;
    }

    public String getCheckingQuestionTitleColor() {
        return checkingQuestionTitleColor;
    }

    public void setCheckingQuestionTitleColor(String checkingQuestionTitleColor) {
        this.checkingQuestionTitleColor = checkingQuestionTitleColor;
    }

    public String getCheckingStateCheckIcon() {
        return checkingStateCheckIcon;
    }

    /**
     * Likewise skips ImagePathCheck; values passed in code are stored as given.
     */
    public void setCheckingStateCheckIcon(String checkingStateCheckIcon) {
        this.checkingStateCheckIcon = checkingStateCheckIcon;
    }

    public String getCheckingStateDoneIcon() {
        return checkingStateDoneIcon;
    }

    public void setCheckingStateDoneIcon(String checkingStateDoneIcon) {
        this.checkingStateDoneIcon = checkingStateDoneIcon;
    }

    public String getCheckingStateWrongIcon() {
        return checkingStateWrongIcon;
    }

    public void setCheckingStateWrongIcon(String checkingStateWrongIcon) {
        this.checkingStateWrongIcon = checkingStateWrongIcon;
    }

    public String getCheckingCopyIcon() {
        return checkingCopyIcon;
    }

    public void setCheckingCopyIcon(String checkingCopyIcon) {
        this.checkingCopyIcon = checkingCopyIcon;
    }

    public String getCheckingServiceColor() {
        return checkingServiceColor;
    }

    public void setCheckingServiceColor(String checkingServiceColor) {
        this.checkingServiceColor = checkingServiceColor;
    }

    public String getCheckingLoadingIcon() {
        return checkingLoadingIcon;
    }

    public void setCheckingLoadingIcon(String checkingLoadingIcon) {
        this.checkingLoadingIcon = checkingLoadingIcon;
    }

    public String getCheckingLoadingTipColor() {
        return checkingLoadingTipColor;
    }

    public void setCheckingLoadingTipColor(String checkingLoadingTipColor) {
        this.checkingLoadingTipColor = checkingLoadingTipColor;
    }

    public String getDiagnosisHeadBgColor() {
        return diagnosisHeadBgColor;
    }

    public void setDiagnosisHeadBgColor(String diagnosisHeadBgColor) {
        this.diagnosisHeadBgColor = diagnosisHeadBgColor;
    }

    public String getDiagnosisHeadIcon() {
        return diagnosisHeadIcon;
    }

    public void setDiagnosisHeadIcon(String diagnosisHeadIcon) {
        this.diagnosisHeadIcon = diagnosisHeadIcon;
    }

    public String getDiagnosisHeadTitleColor() {
        return diagnosisHeadTitleColor;
    }

    public void setDiagnosisHeadTitleColor(String diagnosisHeadTitleColor) {
        this.diagnosisHeadTitleColor = diagnosisHeadTitleColor;
    }

    public String getDiagnosisTitleColor() {
        return diagnosisTitleColor;
    }

    public void setDiagnosisTitleColor(String diagnosisTitleColor) {
        this.diagnosisTitleColor = diagnosisTitleColor;
    }

    public String getDiagnosisContentColor() {
        return diagnosisContentColor;
    }

    public void setDiagnosisContentColor(String diagnosisContentColor) {
        this.diagnosisContentColor = diagnosisContentColor;
    }

    public String getCheckingHeadTipNumberColor() {
        return checkingHeadTipNumberColor;
    }

    public void setCheckingHeadTipNumberColor(String checkingHeadTipNumberColor) {
        this.checkingHeadTipNumberColor = checkingHeadTipNumberColor;
    }

    public String getCheckingHeadTipIcon() {
        return checkingHeadTipIcon;
    }

    public void setCheckingHeadTipIcon(String checkingHeadTipIcon) {
        this.checkingHeadTipIcon = checkingHeadTipIcon;
    }

    /**
     * These accessors sit apart from their field, but fastjson matches by property name, so their
     * position in the class has no effect.
     */
    public String getCheckButtonTitleColor() {
        return checkButtonTitleColor;
    }

    public void setCheckButtonTitleColor(String checkButtonTitleColor) {
        this.checkButtonTitleColor = checkButtonTitleColor;
    }

    public String getCheckingCopyTitleColor() {
        return checkingCopyTitleColor;
    }

    public void setCheckingCopyTitleColor(String checkingCopyTitleColor) {
        this.checkingCopyTitleColor = checkingCopyTitleColor;
    }

    /**
     * Returns the raw string from JSON or the setter; nothing in this class checks its form.
     */
    public String getCustomerServiceEmail() {
        return customerServiceEmail;
    }

    public void setCustomerServiceEmail(String customerServiceEmail) {
        this.customerServiceEmail = customerServiceEmail;
    }

    public String getCheckingHeadTipLineColor() {
        return checkingHeadTipLineColor;
    }

    /**
     * Like every setter here it only stores the reference and returns nothing, so setters can be
     * called in any order.
     */
    public void setCheckingHeadTipLineColor(String checkingHeadTipLineColor) {
        this.checkingHeadTipLineColor = checkingHeadTipLineColor;
    }
}
