package unnamed;

/**
 * Runs when the login logic is first loaded; the application has done the set-up by then.
 */
public final class AppBootstrap {
    private AppBootstrap() {
    }

    public static void init() {
    }
}
