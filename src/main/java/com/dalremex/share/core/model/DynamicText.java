/*
 * A plain JSON-mapped pair; a field absent from the JSON stays null.
 */
package com.dalremex.share.core.model;

/**
 * One text of a multilingual value: the language code ("zh-cn") and its text.
 */
public class DynamicText {
    public String lang;
    public String text;
}
