/*
 * Loads and initialises a class by name through Class.forName; an unknown name throws
 * ClassNotFoundException.
 */
package patch;

/**
 * Loads classes by name.
 */
public final class ReflectUtil {
    private ReflectUtil() {
    }

    public static Class reflectClass(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
