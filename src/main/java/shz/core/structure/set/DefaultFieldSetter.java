/*
 * Supplies FieldSetter with strategies for container and bean fields. Lists, sets, maps and arrays
 * are rebuilt element by element, and other objects become new instances of the field type. Each
 * element or nested value goes through convert, which keeps values already of the right type,
 * tries parse next, and finally maps the value's fields into a new instance through set0. The
 * list, set, array and object strategies return false without touching the field when the value
 * cannot be used.
 */
package shz.core.structure.set;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import shz.core.BeanHelp;
import shz.core.ToMap;
import shz.core.constant.NullConstant;

/**
 * 默认字段配置器
 */
public class DefaultFieldSetter extends FieldSetter {
    @Override
    protected boolean setList(Object obj, Field field, Object val) { return setCollection(obj, field, val, new ArrayList<>()); }

    @Override
    protected boolean setSet(Object obj, Field field, Object val) { return setCollection(obj, field, val, new LinkedHashSet<>()); }

    @Override
    protected boolean setMap(Object obj, Field field, Object val) {
        // Raw or wildcard type arguments fall back to Object, so keys and values are kept as they
        // are.
        Class<?> kc=typeArgument(field, 0), vc=typeArgument(field, 1);
        Map<Object, Object> map=new LinkedHashMap<>();
        ToMap.getSimple(val, this :: filter).forEach((k, v) -> map.put(convert(k, kc), convert(v, vc)));
        return setField(obj, field, map);
    }

    @Override
    protected boolean setArray(Object obj, Field field, Object val) {
        Class<?> cls=field.getType().getComponentType();
        List<Object> list=new ArrayList<>();
        return fill(val, cls, list) && setField(obj, field, list.toArray((Object[]) Array.newInstance(cls, 0)));
    }

    @Override
    protected boolean setObject(Object obj, Field field, Object val) {
        Object bean=toBean(val, field.getType());
        return bean != null && setField(obj, field, bean);
    }

    private boolean setCollection(Object obj, Field field, Object val, Collection<Object> collection) {
        // The element type comes from the field's first type argument: for Set<Long>, "3" and "3"
        // become a single 3L.
        return fill(val, typeArgument(field, 0), collection) && setField(obj, field, collection);
    }

    /** 将集合或数组的元素转化后放入 {@code collection}, {@code false}-不是集合或数组 */
    private boolean fill(Object val, Class<?> cls, Collection<Object> collection) {
        if(val instanceof Collection<?> c) {
            for(Object e : c) collection.add(convert(e, cls));
        } else if(val.getClass().isArray()) {
            for(int i=0; i < Array.getLength(val); ++i) collection.add(convert(Array.get(val, i), cls));
        } else return false;
        return true;
    }

    /** 字段的第 {@code i} 个泛型参数, 未知时为 {@link Object} */
    private static Class<?> typeArgument(Field field, int i) {
        Type type=field.getGenericType();
        // For Map<String, Integer>, index 1 gives Integer. A nested generic such as
        // List<List<String>> is not a Class, so Object is used.
        return type instanceof ParameterizedType p && p.getActualTypeArguments()[i] instanceof Class<?> c ? c : Object.class;
    }

    /** 将值转化为 {@code cls} 类型, {@code null}-转化失败 */
    private Object convert(Object value, Class<?> cls) {
        if(value == null || cls.isInstance(value)) return value;
        // parse returns NullConstant.OBJECT only when it has no rule for cls, and only then is
        // bean mapping tried. A null from parse means the text failed to parse and is returned as
        // is.
        Object parse; if((parse=parse(value, cls)) != NullConstant.OBJECT) return parse;
        return toBean(value, cls);
    }

    /** 将值的字段映射到新建的 {@code cls} 对象, {@code null}-创建或映射失败 */
    private Object toBean(Object value, Class<?> cls) {
        Object bean=BeanHelp.of(cls);
        // When set0 fails, the new instance is discarded and null is returned.
        return bean != null && set0(bean, cls, ToMap.getSimple(value, this :: filter)) ? bean : null;
    }
}
