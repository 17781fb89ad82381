/*
 * Maps one value to a result, receiving the caller's Continuation so the work may suspend.
 */
package jg;

import kotlin.coroutines.Continuation;

public interface Mapper {
    Object invoke(Object value, Continuation continuation);
}
