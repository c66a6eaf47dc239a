/*
 * A string-keyed, insertion-ordered map that libGDX's Json can write and read as a loosely typed
 * JSON object. write emits each entry as a field, and read rebuilds values by JSON type. Nested
 * objects become PythonDict and arrays become PythonArray, which reads its own object elements
 * back as PythonDict.
 */
package com.cybetix.utils;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

public class PythonDict extends ArrayMap<String, Object> implements Json.Serializable {

    @Override
    public void write(Json json) {
        // The fields go into the object that the Json writer already has open around this call.
        for (String key : keys()) {
            Object value = get(key);

            // PythonArray values are written as a plain array under the key, not through
            // PythonArray.write's "items" wrapper. PythonArray.read then walks the bare array
            // directly.
            if (value instanceof PythonArray) {
                PythonArray items = (PythonArray) value;
                json.writeArrayStart(key);
                for (int i=0; i<items.size(); i++)
                    json.writeValue(items.get(i));
                json.writeArrayEnd();
            } else {
                // toString on a String key returns the key itself.
                json.writeValue(key.toString(), value);
            }
        }
    }

    @Override
    public void read(Json json, JsonValue jsonValue) {
        // ArrayMap.put replaces the value of an existing key, so for duplicate field names the
        // last one wins.
        JsonValue child = jsonValue.child();
        while (child != null) {
            switch (child.type())  {
                case object:
                        // Every nested object becomes a PythonDict, whatever its keys.
                        put(child.name, json.readValue(PythonDict.class, child));
                        break;
                case array:
                        // Nested arrays become PythonArray, whose objects are read as PythonDict
                        // too.
                        put(child.name, json.readValue(PythonArray.class, child));
                        break;
                case stringValue:
                    put(child.name, json.readValue(String.class, child));
                    break;
                case doubleValue:
                    // Numbers keep the JsonValue type: 2.5 is read as Double and 7 as Long.
                    put(child.name, json.readValue(Double.class, child));
                    break;
                case longValue:
                    put(child.name, json.readValue(Long.class, child));
                    break;
                case booleanValue:
                    put(child.name, json.readValue(Boolean.class, child));
                    break;
                case nullValue:
                    put(child.name, json.readValue(null, child));
                    break;
                default:
                    put(child.name, json.readValue(null, child));
                    break;
            }

            child = child.next();
        }
    }
}
