/*
 * Copies property values from a source object onto the fields of a target object using reflection.
 * set(src, target) flattens the source into a map from name to value, leaving out fields marked
 * Ignore. set0 then walks the target class's fields and takes each value either from an
 * IValueMapper named by a ValueMapper annotation or from the map by field name. set(obj, field,
 * value) assigns a value directly when its type fits and sends lists, sets, maps and object arrays
 * to abstract subclass hooks. It converts enums and simple types through parse and passes every
 * other type to setObject.
 */
package shz.core.structure.set;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.URI;
import java.net.URL;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import shz.core.AccessibleCacheHelp;
import shz.core.BeanHelp;
import shz.core.TimeHelp;
import shz.core.ToMap;
import shz.core.cl.ClassLoaderHelp;
import shz.core.constant.NullConstant;
import shz.core.enums.EnumHelp;
import shz.core.enums.IEnum;

/**
 * 字段配置器
 */
public abstract class FieldSetter {
    /**
     * 将对象的属性值映射到 {@code target}
     * @param src 来源对象
     * @param target 目标对象, 不能为 {@code null}
     * @return 是否有属性值映射成功
     */
    public final boolean set(Object src, Object target) {
        // A null target returns false before the source is read at all.
        if(target == null) return false;
        Map<String, ?> map=ToMap.getSimple(src, this :: filter);
        // An empty map means there is nothing to copy, so the field walk is skipped.
        if(map.isEmpty()) return false;
        return set0(target, target.getClass(), map);
    }

    /**
     * 过滤出需要转化为 {@link Map} 的字段
     * @return {@code true}-保留
     */
    protected final boolean filter(Field field) {
        // Used as the predicate for ToMap.getSimple, so annotated fields are never read from the
        // source.
        return !field.isAnnotationPresent(Ignore.class);
    }

    /** 内部设置值 */
    protected final boolean set0(Object target, Class<?> cls, final Map<String, ?> map) {
        // Because of the |= below, one successful field makes the result true, and later failures
        // do not reset it.
        boolean mark=false;
        for(Field field : AccessibleCacheHelp.fields(cls)) {
            IValueMapper iValueMapper; ValueMapper valueMapper; Object val;
            // The custom mapper is used only when the annotation names a class other than the
            // interface itself and an instance is found; its null result skips the field instead
            // of falling back to the map.
            if((valueMapper=field.getAnnotation(ValueMapper.class)) != null && valueMapper.value() != IValueMapper.class && (iValueMapper=valueMapper(valueMapper.value())) != null) {
                if((val=iValueMapper.value(target, field, map)) == null) {// 使用 IValueMapper 自定义字段值
                    continue;
                }
            } else{
                // Missing or null entries skip the field, so the target keeps its current value.
                if((val=map.get(field.getName())) == null) continue;
            }

            // 赋值
            mark|=set(target, field, val);
        }

        return mark;
    }

    /**
     * 给 {@code field} 赋值
     * @param obj 所在对象
     * @param field 字段
     * @param value 要填充的值, 不能为 {@code null}
     * @return 是否填充成功
     */
    public final boolean set(Object obj, Field field, Object value) {
        // A null value is refused, so null can never overwrite an existing field value.
        if(value == null) return false;
        Class<?> type;
        // isInstance is false for primitive field types, so an Integer bound for an int field goes
        // through parse, which turns it into text and parses it back.
        if((type=field.getType()).isInstance(value)) {// 类型可直接转化
            return setField(obj, field, value);
        }

        // These checks run before parse, so collection fields never reach it; int[] is not an
        // Object[], so primitive arrays fall through to parse and then to setObject.
        if(List.class.isAssignableFrom(type)) { return setList(obj, field, value); }
        if(Set.class.isAssignableFrom(type)) { return setSet(obj, field, value); }
        if(Map.class.isAssignableFrom(type)) { return setMap(obj, field, value); }
        if(Object[].class.isAssignableFrom(type)) { return setArray(obj, field, value); }

        // Null here means conversion failed, for example an unknown enum name or "abc" for an int
        // field.
        Object parse; if((parse=parse(value, type)) == null) return false;

        // The sentinel is compared by identity and marks types that parse does not handle.
        if(parse != NullConstant.OBJECT) return setField(obj, field, parse);// 简单类型

        // 对象类型
        return setObject(obj, field, value);
    }

    /** 给字段赋值 */
    protected final boolean setField(Object obj, Field field, Object val) {
        try {
            // A type mismatch or access failure is swallowed and reported as false.
            field.set(obj, val);
            return true;
        }
        catch(IllegalArgumentException | IllegalAccessException ignored) { }
        return false;
    }

    /** 获取一个普通字段的值 {@code null}-获取失败或 值为 {@code null} */
    protected final Object getField(Object obj, Field field) {
        try { return field.get(obj); }
        catch(IllegalArgumentException | IllegalAccessException ignored) { }
        return null;
    }

    /**
     * 给字段赋值(List)
     */
    protected abstract boolean setList(Object obj, Field field, Object val);

    /**
     * 给字段赋值(Set)
     */
    protected abstract boolean setSet(Object obj, Field field, Object val);

    /**
     * 给字段赋值(Map)
     */
    protected abstract boolean setMap(Object obj, Field field, Object val);

    /**
     * 给字段赋值(数组)
     */
    protected abstract boolean setArray(Object obj, Field field, Object val);

    /**
     * 给字段赋值(对象)
     */
    protected abstract boolean setObject(Object obj, Field field, Object val);

    /**
     * Returns the converted value, null on failure, or the NullConstant.OBJECT sentinel for
     * unsupported types.
     */
    public Object parse(Object value, Class<?> cls) {
        if(Enum.class.isAssignableFrom(cls)) {
            // An enum type with no constants gives null.
            List<?> enums; if((enums=EnumHelp.enumSet(cls)).isEmpty()) return null;
            String n=value.toString();
            if(IEnum.class.isAssignableFrom(cls)) {// 支持 code/value 解析
                IEnum<?, ?> c=null, v=null;
                for(Object obj : enums) {
                    IEnum<?, ?> e=(IEnum<?, ?>) obj;
                    // A case-insensitive name match returns at once; code and value use
                    // String.equals, so an Integer code 1 never matches "1".
                    if(n.equalsIgnoreCase(e.name())) return e;// 优先 name
                    if(c == null && n.equals(e.getCode())) c=e;
                    if(v == null && n.equals(e.getValue())) v=e;
                }
                // The first code match wins over the first value match, in declaration order.
                return c == null ? v : c;
            }

            // Plain enums match by name only, ignoring case: "red" finds RED.
            return enums.stream().map(e -> (Enum<?>) e).filter(e -> e.name().equalsIgnoreCase(n)).findFirst().orElse(null);
        }

        try {
            // Switching on getTypeName lets primitive fields match keyword names such as "int".
            return switch(cls.getTypeName()) {
                case "java.lang.String" -> value.toString();
                case "java.lang.Boolean" -> {
                    String s=value.toString();
                    // "0" and "1" are handled first; other text is true only for "true" in any
                    // case, so "yes" gives false.
                    if(s.equals("0")) yield Boolean.FALSE;
                    if(s.equals("1")) yield Boolean.TRUE;
                    yield Boolean.valueOf(s);
                }
                case "boolean" -> {
                    String s=value.toString();
                    if(s.equals("0")) yield false;
                    if(s.equals("1")) yield true;
                    yield Boolean.parseBoolean(s);
                }
                case "java.lang.Byte" -> Byte.valueOf(value.toString());
                case "byte" -> Byte.parseByte(value.toString());
                case "java.lang.Character", "char" -> {
                    String val=value.toString();
                    // Only the first character is kept, so "abc" gives 'a', and empty text gives
                    // '\0'.
                    yield val.length() > 0 ? val.charAt(0) : '\0';
                }
                case "java.lang.Short" -> Short.valueOf(value.toString());
                case "short" -> Short.parseShort(value.toString());
                case "java.lang.Integer" -> Integer.valueOf(value.toString());
                case "int" -> Integer.parseInt(value.toString());
                case "java.lang.Long" -> Long.valueOf(value.toString());
                case "long" -> Long.parseLong(value.toString());
                // Wrapper and primitive share one branch; autoboxing covers the wrapper field.
                case "java.lang.Double", "double" -> Double.parseDouble(value.toString());
                case "java.lang.Float", "float" -> Float.parseFloat(value.toString());

                case "java.net.URI" -> URI.create(value.toString());
                case "java.net.URL" -> new URL(value.toString());
                // The whole text becomes the language, so "zh_CN" is not split into language and
                // country.
                case "java.util.Locale" -> new Locale(value.toString());
                case "java.lang.Class" -> ClassLoaderHelp.load(value.toString());
                case "java.math.BigInteger" -> new BigInteger(value.toString());
                case "java.math.BigDecimal" -> new BigDecimal(value.toString());
                case "java.time.Instant" -> TimeHelp.toInstant(value);
                case "java.time.LocalDateTime" -> TimeHelp.toLdt(value);
                case "java.time.ZonedDateTime" -> TimeHelp.toZdt(value);
                case "java.util.Date" -> TimeHelp.toDate(value);
                case "java.time.LocalDate" -> {
                    LocalDateTime ldt=TimeHelp.toLdt(value);
                    // Derived from the LocalDateTime conversion, with null passed through.
                    yield ldt == null ? null : ldt.toLocalDate();
                }
                case "java.time.LocalTime" -> TimeHelp.toLt(value);
                default -> NullConstant.OBJECT;
            };
        }
        catch(Throwable ignored) {
            // Any thrown failure, such as a NumberFormatException or a malformed URL, becomes
            // null.
            return null;
        }
    }

    //---- 值映射器 --------------------------------------------------------------------------------------------------
    /** {@link IValueMapper} 缓存 */
    protected static final Map<Class<? extends IValueMapper>, IValueMapper> VALUE_MAPPER_CACHE=new ConcurrentHashMap<>(128);

    /** 将注解上的属性值映射器转化为具体对象 */
    protected IValueMapper valueMapper(Class<? extends IValueMapper> cls) { return VALUE_MAPPER_CACHE.computeIfAbsent(cls, BeanHelp :: of); }
}
