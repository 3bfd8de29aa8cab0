/*
 * The envelope Gson parses; list stays null when the answer has none.
 */
package com.dalremex.share.core.model;

import java.util.List;

public class MediaControlResponse {
    public List<MediaControlData> list;
}
