/*
 * Builds two lookup tables once, in the static initializer, from a single list of channel and type
 * pairs, so the forward and reverse maps agree. Each put writes both directions.
 */
package com.dalremex.share.core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Share types by channel key (mediaChannel_interactionType_interactionParamType of a strategy) for
 * the platforms with a plugin, and the channel key of each type.
 */
public class ShareTypeUtils {
    /**
     * A channel that is not listed returns null, and unboxing that into an int would throw.
     */
    public static final Map<String, Integer> TYPE_MAP = new HashMap<>();
    public static final Map<Integer, String> TYPE_TO_CHANNEL_MAP = new HashMap<>();

    static {
        // Type numbers are neither ordered nor contiguous (WeChat chat video is 22, Weibo text is
        // 6), so they must be looked up rather than computed; TYPE_MAP gives 32 for
        // "QQ_Share_Zone_Image", and TYPE_TO_CHANNEL_MAP gives that key back for 32.
        put("WeChat_Share_Chat_Text", 0);
        put("WeChat_Share_Chat_Image", 1);
        put("WeChat_Share_Chat_Link", 2);
        put("WeChat_Share_Moment_Text", 3);
        put("WeChat_Share_Moment_Image", 4);
        put("WeChat_Share_Moment_Link", 5);
        put("WeChat_Share_Chat_Video", 22);
        put("Weibo_Share_Text", 6);
        put("Weibo_Share_Image", 7);
        put("Weibo_Share_Video", 23);
        put("QQ_Share_Chat_Link", 8);
        put("QQ_Share_Chat_Image", 9);
        put("QQ_Share_Zone_Link", 10);
        put("QQ_Share_Chat_Text", 20);
        put("QQ_Share_Chat_Video", 21);
        put("QQ_Share_Zone_Image", 32);
        put("Redbook_Share_Image", 27);
    }

    /**
     * A repeated type would keep only its last channel in the reverse map, so types must stay
     * unique.
     */
    private static void put(String channel, int type) {
        TYPE_MAP.put(channel, type);
        TYPE_TO_CHANNEL_MAP.put(type, channel);
    }
}
