/*
 * Wraps a StringBuilder so a log line can be chained in one expression and read with toString.
 */
package unnamed;

/**
 * Builds a log line: LogMessageBuilder.create("a=").append(1).toString().
 */
public final class LogMessageBuilder {
    private final StringBuilder builder;

    private LogMessageBuilder(String start) {
        builder = new StringBuilder(start);
    }

    public static LogMessageBuilder create(String start) {
        return new LogMessageBuilder(start);
    }

    public LogMessageBuilder append(Object value) {
        // StringBuilder.append(Object) writes String.valueOf(value), so a null value appends the
        // text "null".
        builder.append(value);
        return this;
    }

    @Override
    public String toString() {
        return builder.toString();
    }
}
