package unnamed;

/**
 * A share handler that also reports the shares the user makes.
 */
public interface ShareReporter {
}
