package shz.core.structure.set;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * 值映射器
 */
public interface IValueMapper {
    /**
     * 从来源对象的 {@link Map} 计算字段值
     * @return 字段值, {@code null}-不修改该字段
     */
    Object value(Object target, Field field, Map<String, ?> map);
}
