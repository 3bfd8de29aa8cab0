package com.beltador.feedbackv2;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.beltador.compat.json.fastjson.adapter.BaseDeserializer;
import com.beltador.compat.json.fastjson.adapter.JsonCheckException;

import java.io.File;
import java.lang.reflect.Type;

public class ImagePathCheck extends BaseDeserializer {

    @Override
    protected <T> T actualDeserialize(DefaultJSONParser parser, Type type, Object fieldName) {
        String imagePath = (String) parser.parseObject(String.class, fieldName);
        String checkMessage = checkPath(imagePath);
        if (checkMessage != null) {
            throw new JsonCheckException("illegal image path [%s: %s]", fieldName, checkMessage);
        }
        return (T) imagePath;
    }

    public String checkPath(String path) {
        // Comparing in lower case also rejects "NULL" and "Null".
        if (TextUtils.isEmpty(path) || "null".equals(path.toLowerCase())) {
            return "empty or null";
        }
        try {
            if (path.startsWith("drawable://")) {
                return null;
            }
            File src = new File(path);
            if (!src.exists()) {
                return "file path not exists";
            }
            // A file that exists but cannot be loaded as a drawable is reported as "restricted
            // access".
            Drawable drawable = Drawable.createFromPath(path);
            if (drawable == null) {
                return "restricted access";
            }
            return null;
        } catch (Exception e) {
            return e.getMessage();
        }
    }
}
