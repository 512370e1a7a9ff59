package unnamed;

/**
 * The hotel map's hook for camera moves while they happen: the map needs nothing done then.
 */
public final class MapMoveHook {
    private MapMoveHook() {
    }

    public static void onMove() {
    }
}
