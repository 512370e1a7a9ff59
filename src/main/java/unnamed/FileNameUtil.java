package unnamed;

/**
 * File names for files the app saves under names it was given.
 */
public final class FileNameUtil {
    private FileNameUtil() {
    }

    /** The name with the characters a file name cannot hold (separators, wildcards) as "_". */
    public static String toFileName(String name) {
        return name.replaceAll("[\\\\/:*?\"<>|\\p{Cntrl}]", "_");
    }
}
