package unnamed;

/**
 * The hotel map's hook for camera moves while they happen: the map needs nothing done then.
 */
public final class du0 {
    private du0() {
    }

    public static void a() {
    }
}
