/*
 * A fastjson serializer that writes a boolean field as a number.
 */
package com.beltador.gamelib.model.adapter;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.ObjectSerializer;

import java.lang.reflect.Type;

/**
 * Writes a boolean as 1 (true) or 0.
 */
public class Bool2IntSerializer implements ObjectSerializer {

    @Override
    public void write(JSONSerializer serializer, Object object, Object fieldName, Type fieldType, int features) {
        // Only Boolean.TRUE gives 1. false and null both give 0, so an unset field is written as
        // 0.
        serializer.write(Boolean.TRUE.equals(object) ? 1 : 0);
    }
}
