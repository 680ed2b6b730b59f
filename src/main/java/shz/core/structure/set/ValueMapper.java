package shz.core.structure.set;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 指定目标字段的值映射器
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ValueMapper {
    /** 值映射器类型, 默认按字段名取值 */
    Class<? extends IValueMapper> value() default IValueMapper.class;
}
