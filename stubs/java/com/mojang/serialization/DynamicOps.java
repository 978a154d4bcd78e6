// Stand-in for the game's DataFixerUpper library: only the members this mod calls, with the plainest behaviour.
package com.mojang.serialization;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** How codecs read and write one data format. */
public interface DynamicOps<T> {
    T empty();

    T createNumeric(Number n);

    T createString(String s);

    T createBoolean(boolean b);

    T createList(List<T> values);

    T createMap(Map<String, T> values);

    DataResult<Number> getNumberValue(T input);

    DataResult<String> getStringValue(T input);

    DataResult<Boolean> getBooleanValue(T input);

    DataResult<List<T>> getList(T input);

    /** The entries of a map value, in their order. */
    DataResult<Map<String, T>> getMap(T input);

    default DataResult<T> get(T input, String key) {
        return getMap(input).flatMap(m -> m.containsKey(key)
                ? DataResult.success(m.get(key)) : DataResult.<T>error(() -> "No key " + key + " in " + input));
    }

    /** The prefix's entries (if it is a map) followed by the given ones. */
    default T mergeToMap(T prefix, Map<String, T> values) {
        Map<String, T> out = new LinkedHashMap<>(getMap(prefix).result().orElse(Map.of()));
        out.putAll(values);
        return createMap(out);
    }
}
