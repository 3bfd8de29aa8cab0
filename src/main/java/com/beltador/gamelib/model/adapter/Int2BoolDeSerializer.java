/*
 * A fastjson deserializer that reads a number-coded flag back into a Boolean, the reverse of
 * Bool2IntSerializer.
 */
package com.beltador.gamelib.model.adapter;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.JSONToken;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

/**
 * Reads 1 (or any non-zero number) as true, 0 as false; true/false and "1"/"0" are read too.
 */
public class Int2BoolDeSerializer implements ObjectDeserializer {

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object fieldName) {
        Object value = parser.parse();
        if (value instanceof Number) {
            // intValue truncates, so 0.5 becomes 0 and reads false, while 2 or -1 read true.
            return (T) Boolean.valueOf(((Number) value).intValue() != 0);
        }
        // Any value that isn't a number, such as true or "1", is passed to fastjson's
        // castToBoolean.
        return (T) TypeUtils.castToBoolean(value);
    }

    @Override
    public int getFastMatchToken() {
        // Tells the parser to expect an integer token first, the usual shape of this field.
        return JSONToken.LITERAL_INT;
    }
}
