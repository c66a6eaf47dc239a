/*
 * A list that libGDX's Json can write and read as a loosely typed JSON array. Each element's JSON
 * type picks its Java type: objects become PythonDict, arrays become PythonArray, and numbers
 * become Long or Double. Together with PythonDict it forms a tree that mirrors arbitrary JSON.
 */
package com.cybetix.utils;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

public class PythonArray extends ArrayList<Object> implements Json.Serializable {
    @Override
    public void write(Json json) {
        // Written as a field named "items". read() walks the children of that field when it is
        // present, and of the value itself otherwise.
        json.writeArrayStart("items");
        for (int i=0; i<size(); i++)
            json.writeValue(get(i));
        json.writeArrayEnd();
    }

    @Override
    public void read(Json json, JsonValue jsonValue) {
        // Accepts both the wrapped form {"items":[...]} produced by write and a bare array. For
        // the bare array, child() is its first element.
        JsonValue child = (jsonValue.isObject() && jsonValue.has("items") ? jsonValue.get("items") : jsonValue).child();
        while (child != null) {
            switch (child.type())  {
                case object:
                    // An object whose only key is "items" holding an array is taken as a nested
                    // PythonArray. Any other object becomes a PythonDict, so a dict whose only
                    // entry is an "items" array cannot be told apart.
                    if (child.size == 1 && child.has("items") && child.get("items").isArray())
                        add(json.readValue(PythonArray.class, child));
                    else
                        add(json.readValue(PythonDict.class, child));
                    break;
                case array:
                    add(json.readValue(PythonArray.class, child));
                    break;
                case stringValue:
                    add(json.readValue(String.class, child));
                    break;
                case doubleValue:
                    // Numbers keep the JsonValue type: 1.5 is read as Double and 3 as Long.
                    add(json.readValue(Double.class, child));
                    break;
                case longValue:
                    add(json.readValue(Long.class, child));
                    break;
                case booleanValue:
                    add(json.readValue(Boolean.class, child));
                    break;
                case nullValue:
                    // An element is still added for null, so list positions match the source
                    // array.
                    add(json.readValue(null, child));
                    break;
                default:
                    add(json.readValue(null, child));
                    break;
            }

            child = child.next();
        }
    }
}
