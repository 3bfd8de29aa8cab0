/*
 * fastjson deserializer that accepts a value only if Android's Color.parseColor can read its
 * string form, and returns the parsed value unchanged.
 */
package com.beltador.compat.json.fastjson.adapter;

import android.graphics.Color;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

public class ColorStringCheck implements ObjectDeserializer {
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object o) {
        T object = (T) parser.parse(o);

        try {
            // A null value also ends here, since toString throws inside the try and becomes a
            // JsonCheckException.
            Color.parseColor(object.toString());
        }catch (Exception e) {
            throw new JsonCheckException("illegal color string %s:%s (eg. #FF0000)", o, object);
        }
        return object;
    }

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
