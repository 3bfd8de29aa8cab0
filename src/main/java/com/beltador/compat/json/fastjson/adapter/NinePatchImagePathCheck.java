/*
 * Image path check that also demands a ".9.png" suffix, tested case-insensitively, before the
 * inherited file checks.
 */
package com.beltador.compat.json.fastjson.adapter;

import com.alibaba.fastjson.parser.DefaultJSONParser;

import java.lang.reflect.Type;

/**
 * 检查 .9 图片，非 .9 图片不能通过
 */
public class NinePatchImagePathCheck extends ImagePathCheck {
    @Override
    protected <T> T actualDeserialize(DefaultJSONParser parser, Type type, Object o) {
        String path = parser.parseObject(String.class, o);

        // String.valueOf turns a null path into "null", so null fails here with the suffix message
        // rather than in checkPath.
        if (!String.valueOf(path).toLowerCase().endsWith(".9.png")) {
            throw new JsonCheckException(".9 image must endsWith \".9.png\" [%s: %s", o, path);
        }

        String error = checkPath(path);

        if (error != null) {
            throw new JsonCheckException("illegal image path [%s: %s]", o, error);
        }

        return (T) path;
    }
}
