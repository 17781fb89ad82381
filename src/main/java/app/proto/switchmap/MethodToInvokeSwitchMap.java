/*
 * Holds a table from GeneratedMessageLite.MethodToInvoke ordinals to case numbers 1 through 7,
 * filled once when the class initializes.
 */
package app.proto.switchmap;

import com.google.protobuf.GeneratedMessageLite;

public abstract class MethodToInvokeSwitchMap {

    // Maps each MethodToInvoke constant's ordinal to its switch case index.
    public static final int[] internalStaticFinalFieldValues = static_Finals();

    private static int[] static_Finals() {
        // Sized to the enum constant count at run time, so every ordinal is a valid index;
        // unassigned slots stay 0, a value no listed constant gets.
        int[] values = new int[GeneratedMessageLite.MethodToInvoke.values().length];
        // Each assignment has its own try, so a constant absent from the enum at run time throws
        // NoSuchFieldError for that line only and its slot stays 0; if GET_PARSER were absent, the
        // other six would still get 1 to 4, 6 and 7.
        try {
            values[GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[GeneratedMessageLite.MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[GeneratedMessageLite.MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[GeneratedMessageLite.MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            values[GeneratedMessageLite.MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {
        }
        return values;
    }
}
