// combineInternal is internal to kotlinx.coroutines
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.combineInternal
import kotlinx.coroutines.flow.combine as combineFlows

/**
 * Returns the shared NullProvider object through createNullProvider, so every call yields the same
 * instance.
 */
fun nullProvider(): () -> Nothing? {
    return createNullProvider()
}

/**
 * Delegates to the public combine from kotlinx.coroutines, so it behaves exactly like the two-flow
 * combine.
 */
fun <T1, T2, R> Flow<T1>.combineWith(flow2: Flow<T2>, transform: suspend (T1, T2) -> R): Flow<R> {
    return combineFlows(this, flow2, transform)
}

/**
 * Each collect starts a new combine over the three flows. Values arrive in array order, so
 * values[0] belongs to flow1. The unchecked casts hold only while that order matches the type
 * parameters.
 */
fun <T1, T2, T3, R> combine3(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    transform: suspend (T1, T2, T3) -> R
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            collector.combineInternal(
                arrayOf(flow1, flow2, flow3),
                nullProvider(),
                { values ->
                    emit(
                        transform(
                            values[0] as T1, values[1] as T2, values[2] as T3
                        )
                    )
                })
        }
    }
}

/**
 * Works like combine3 with a fourth flow added; values[3] comes from flow4.
 */
fun <T1, T2, T3, T4, R> combine4(
    flow1: Flow<T1>,
    flow2: Flow<T2>,
    flow3: Flow<T3>,
    flow4: Flow<T4>,
    transform: suspend (T1, T2, T3, T4) -> R
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            collector.combineInternal(
                arrayOf(flow1, flow2, flow3, flow4),
                nullProvider(),
                { values ->
                    emit(
                        transform(
                            values[0] as T1, values[1] as T2, values[2] as T3, values[3] as T4
                        )
                    )
                })
        }
    }
}

/**
 * Receiver-style two-flow version built on combineInternal rather than on the public combine that
 * combineWith uses; the receiver is values[0] and other is values[1].
 */
fun <T1, T2, R> Flow<T1>.combine2(
    other: Flow<T2>,
    transform: suspend (T1, T2) -> R
): Flow<R> {
    return object : Flow<R> {
        override suspend fun collect(collector: FlowCollector<R>) {
            collector.combineInternal(
                arrayOf(this@combine2, other),
                nullProvider(),
                { values ->
                    emit(
                        transform(
                            values[0] as T1, values[1] as T2
                        )
                    )
                })
        }
    }
}

/**
 * Returns the object itself rather than a new lambda, so no state is created per call.
 */
fun createNullProvider(): () -> Nothing? {
    return NullProvider
}
