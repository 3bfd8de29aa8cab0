/*
 * Deserializes a string field and rejects it unless it names an existing file that Android can
 * decode into a Drawable.
 */
package com.beltador.compat.json.fastjson.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 检查图片路径
 */
public class ImagePathCheck extends BaseDeserializer {
    @Override
    protected <T> T actualDeserialize(DefaultJSONParser parser, Type type, Object o) {

        String path = parser.parseObject(String.class, o);

        String error = checkPath(path);

        if (error != null) {
            throw new JsonCheckException("illegal image path [%s: %s]", o, error);
        }

        return (T) path;
    }

    /**
     * Returns null when the path passes, otherwise a short reason; it checks for emptiness or the
     * literal "null" in any letter case, then file existence, then decoding.
     */
    public String checkPath(String path) {
        if (TextUtils.isEmpty(path) || "null".equals(path.toLowerCase()))
            return "empty or null";

        {
            try {
                boolean exists = new File(path).exists();
                if (!exists) return "file path not exists";

                Drawable drawable = Drawable.createFromPath(path);
                // createFromPath yields null when the file cannot be decoded as an image.
                if (drawable == null) return "restricted access";

            } catch (Exception e) {
                return e.getMessage();
            }
        }
        return null;
    }
}
