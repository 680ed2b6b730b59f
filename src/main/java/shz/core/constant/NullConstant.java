/*
 * Holds a sentinel that callers compare by identity, distinct from null.
 */
package shz.core.constant;

/**
 * 空值常量
 */
public final class NullConstant {
    private NullConstant() { }

    /** 共享的标记对象 */
    public static final Object OBJECT=new Object();
}
