/*
 * Builds short log descriptions of values without printing their contents.
 */
package common.text.log.util;

public class LogText {

    /** Appends " name=value" to the builder, the value described by its type and, for a collection-like value, its size. */
    public static StringBuilder append(StringBuilder builder, Object value, String name) {
        builder.append(' ').append(name).append('=');
        if (value == null) {
            return builder.append("null");
        }
        // Simple class name only: a three-element ArrayList named items gives "
        // items=ArrayList[3]"; any other object gives just its class name.
        builder.append(value.getClass().getSimpleName());
        if (value instanceof android.util.SparseArray) {
            builder.append('[').append(((android.util.SparseArray<?>) value).size()).append(']');
        } else if (value instanceof java.util.Collection) {
            builder.append('[').append(((java.util.Collection<?>) value).size()).append(']');
        }
        return builder;
    }
}
