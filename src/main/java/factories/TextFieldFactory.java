package factories;

import document.wrappers.FieldValidationInfo;
import io.gallero.sdk.genericdocument.entity.Field;

/**
 * Builds a wrapper's text field from a field lookup, or null when the lookup found nothing; a wrapper that declares
 * the field non-null fails on null there.
 */
public final class TextFieldFactory {
    private TextFieldFactory() {
    }

    /** {@code found} is the lookup result, {@code field} the field to wrap. */
    public static FieldValidationInfo create(Field found, Field field) {
        return found == null ? null : new FieldValidationInfo(field);
    }
}
