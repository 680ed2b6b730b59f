/*
 * Caches, for each class, the instance fields of that class and all its superclasses that
 * reflection could make accessible, so repeated mapping calls skip the reflective scan.
 */
package shz.core;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 可访问成员缓存
 */
public final class AccessibleCacheHelp {
    private AccessibleCacheHelp() { }

    private static final Map<Class<?>, List<Field>> FIELDS=new ConcurrentHashMap<>();

    /** 获取类及其父类可访问的实例字段 */
    public static List<Field> fields(Class<?> cls) {
        // The cached list is handed to every caller, so it must not be modified.
        return FIELDS.computeIfAbsent(cls, c -> {
            List<Field> fields=new ArrayList<>();
            // Walks up to Object, listing a class's own fields before those of each superclass.
            for(; c != null; c=c.getSuperclass()) {
                for(Field field : c.getDeclaredFields()) {
                    // trySetAccessible returns false instead of throwing, so inaccessible fields
                    // are dropped quietly.
                    if(!Modifier.isStatic(field.getModifiers()) && field.trySetAccessible()) fields.add(field);
                }
            }
            return fields;
        });
    }
}
