package unnamed;

/**
 * Appends URL pieces in order, e.g. append(sb, "&", "lang", "=", "cn").
 */
public final class UrlBuilder {
    private UrlBuilder() {
    }

    public static StringBuilder append(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }
}
