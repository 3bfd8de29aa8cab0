/*
 * The field names match the server's JSON keys so that Gson fills them directly, and renaming one
 * stops it from being filled.
 */
package com.dalremex.share.core.model;

/**
 * One resource entry of a scene: its strategy (a JSON string of {@link StrategyContent}) and the
 * ids reported with every share of it.
 */
public class MediaControlData {
    public String scene_code;
    public String strategy_content;
    public String aCode;
    public int entry_strategy_id;
    public String entry_code;
}
