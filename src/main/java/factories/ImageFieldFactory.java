package factories;

import document.wrappers.FieldInfo;
import io.gallero.sdk.genericdocument.entity.Field;

/**
 * Builds a wrapper's image field from a field lookup, or null when the lookup found nothing.
 */
public final class ImageFieldFactory {
    private ImageFieldFactory() {
    }

    /** {@code found} is the lookup result, {@code field} the field to wrap. */
    public static FieldInfo create(Field found, Field field) {
        return found == null ? null : new FieldInfo(field);
    }
}
