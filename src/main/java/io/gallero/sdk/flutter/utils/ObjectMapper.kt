package io.gallero.sdk.flutter.utils

import android.graphics.Color
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Sets a screen configuration from the call's arguments: each key goes to the configuration's
 * one-parameter setter of the same name (`key` -> `setKey`), its value converted to the setter's
 * parameter type (numbers to the number type, names to enum constants, "#AARRGGBB" strings to
 * colour ints). Keys without such a setter are left out.
 */
object ObjectMapper {
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun map(arguments: Map<String, Any?>, target: Any) {
        for ((key, value) in arguments) {
            if (value == null || key.isEmpty()) continue
            val setterName = "set" + key[0].uppercaseChar() + key.substring(1)
            val setter = target.javaClass.methods.firstOrNull { it.name == setterName && it.parameterTypes.size == 1 } ?: continue
            setter.invoke(target, convert(setter, value))
        }
    }

    private fun convert(setter: Method, value: Any): Any {
        val type = setter.parameterTypes[0]
        return when {
            type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType ->
                if (value is String) Color.parseColor(value) else (value as Number).toInt()
            type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> (value as Number).toLong()
            type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> (value as Number).toFloat()
            type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as Number).toDouble()
            type.isEnum && value is String -> type.enumConstants!!.first { (it as Enum<*>).name == value }
            else -> value
        }
    }
}
