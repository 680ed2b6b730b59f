package shz.core.enums;

/**
 * 可按 code/value 解析的枚举
 */
public interface IEnum<C, V> {
    /** 枚举名 */
    String name();

    /** 编码 */
    C getCode();

    /** 值 */
    V getValue();
}
