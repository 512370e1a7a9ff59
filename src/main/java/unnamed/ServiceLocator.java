package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The services a host has registered, by their type.
 */
public final class ServiceLocator {
    public static final Map<Class<?>, Object> services = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    /** The registered service of this type, or null when the host registered none. */
    public static Object getService(Class<?> type) {
        return services.get(type);
    }
}
