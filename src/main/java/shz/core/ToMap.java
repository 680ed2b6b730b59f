/*
 * Flattens an object into a map from field names to values using the cached accessible fields.
 * Order follows the field scan, and null values are dropped, so callers only see values that are
 * present.
 */
package shz.core;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

/**
 * 对象转 {@link Map}
 */
public final class ToMap {
    private ToMap() { }

    /**
     * 获取对象保留字段的非空值, 以字段名为键
     * @param obj 对象, 为 {@link Map} 时原样返回
     * @param filter 字段过滤, {@code true}-保留
     */
    @SuppressWarnings("unchecked")
    public static Map<String, ?> getSimple(Object obj, Predicate<Field> filter) {
        // A Map argument is returned itself, not copied, and the filter is not applied to it.
        if(obj instanceof Map) return (Map<String, ?>) obj;
        Map<String, Object> map=new LinkedHashMap<>();
        if(obj == null) return map;
        for(Field field : AccessibleCacheHelp.fields(obj.getClass())) {
            if(!filter.test(field)) continue;
            try {
                Object val=field.get(obj);
                // If a subclass field hides a superclass field, the superclass value is read later
                // and replaces it when non-null.
                if(val != null) map.put(field.getName(), val);
            }
            catch(IllegalAccessException ignored) { }
        }
        return map;
    }
}
