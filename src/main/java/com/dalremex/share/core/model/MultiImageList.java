/*
 * A Gson-style record that pairs a language code with a list of strings.
 */
package com.dalremex.share.core.model;

import java.util.List;

/**
 * The image list of one language.
 */
public class MultiImageList {
    public String lang;
    public List<String> text;
}
