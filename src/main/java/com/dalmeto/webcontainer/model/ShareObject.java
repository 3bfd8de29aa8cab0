package com.dalmeto.webcontainer.model;

/**
 * The share request of a page (psSocialShare); kept while the share runs.
 */
public class ShareObject {
}
