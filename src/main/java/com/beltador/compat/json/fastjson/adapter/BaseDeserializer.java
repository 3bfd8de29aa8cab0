/*
 * Template for fastjson deserializers: subclasses implement actualDeserialize, and deserialze
 * turns every failure into a JsonCheckException.
 */
package com.beltador.compat.json.fastjson.adapter;

import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;

/**
 * 适配fastjson 的异常处理
 */
public abstract class BaseDeserializer implements ObjectDeserializer {
    @Override
    public final <T> T deserialze(DefaultJSONParser parser, Type type, Object o) {
        try {
            return  actualDeserialize(parser, type, o);
        }catch (JsonCheckException e) {
            throw e;
        }catch (Throwable e) {
            e.printStackTrace();
            // Other errors are printed, then rewrapped as "<o>, <message>"; a null message prints
            // as "null".
            throw new JsonCheckException("%s, %s", o, e.getMessage());
        }
    }

    protected abstract <T> T actualDeserialize(DefaultJSONParser parser, Type type, Object o);

    @Override
    public int getFastMatchToken() {
        return 0;
    }
}
