/*
 * Loads a class by name through Class.forName, which also initialises it.
 */
package shz.core.cl;

/**
 * 类加载帮助
 */
public final class ClassLoaderHelp {
    private ClassLoaderHelp() { }

    /** 按名称加载类 */
    public static Class<?> load(String name) throws ClassNotFoundException { return Class.forName(name); }
}
