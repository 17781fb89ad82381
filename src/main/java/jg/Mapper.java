package jg;

import ng.l_2;

/**
 * Single-method contract whose result is typed Object, so callers must cast it.
 */
public interface Mapper {
    Object invoke(Object value, l_2 continuation);
}
