/*
 * Lists enum constants in declaration order, or an empty list for non-enum classes.
 */
package shz.core.enums;

import java.util.Arrays;
import java.util.List;

/**
 * 枚举帮助
 */
public final class EnumHelp {
    private EnumHelp() { }

    /** 按声明顺序获取枚举常量, 无常量时为空 */
    public static List<?> enumSet(Class<?> cls) {
        Object[] constants=cls.getEnumConstants();
        return constants == null ? List.of() : Arrays.asList(constants);
    }
}
