/*
 * Creates instances through a no-argument constructor, even a private one, and turns any failure
 * into null.
 */
package shz.core;

import java.lang.reflect.Constructor;

/**
 * 对象帮助
 */
public final class BeanHelp {
    private BeanHelp() { }

    /** 使用无参构造创建实例, {@code null}-创建失败 */
    public static <T> T of(Class<T> cls) {
        try {
            Constructor<T> constructor=cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        }
        catch(ReflectiveOperationException | RuntimeException ignored) { }
        return null;
    }
}
