package util

import com.google.protobuf.Timestamp
import io.heap.core.common.proto.CommonProtos.Value
import java.net.URI
import java.util.Date

/**
 * Sets this builder to the given time (milliseconds split into seconds and nanoseconds).
 */
fun Timestamp.Builder.fromDate(date: Date): Timestamp.Builder =
    setSeconds(Math.floorDiv(date.time, 1000L)).setNanos((Math.floorMod(date.time, 1000L) * 1_000_000).toInt())

fun Timestamp.toDate(): Date = Date(seconds * 1000L + nanos / 1_000_000)

/**
 * String properties as the proto property values messages carry.
 */
fun toPropertyValues(properties: Map<String, String>): Map<String, Value> =
    properties.mapValues { Value.newBuilder().setString(it.value).build() }

fun URI.toProtoUri(): String = toString()

fun Date.plusMillis(millis: Long): Date = Date(time + millis)
