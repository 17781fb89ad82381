/*
 * Abstracts calls into FlutterInterface for events, session replay data, crash reports and
 * external view registration. Factory.default returns a new FlutterInterfaceBridgeImpl on each
 * call.
 */
package com.solraren.flutter.infrastructure.bridges

import android.view.View
import com.solraren.android.api.bridge.flutter.FieldAdapter
import java.lang.reflect.InvocationTargetException

interface FlutterInterfaceBridge {
  @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
  fun sendEvent(json: String)

  fun registerExternalView(view: View, listener: FieldAdapter)

  fun unRegisterExternalView(view: View)

  @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
  fun sendSessionReplayProtoDataList(protoDataList: List<ByteArray?>)

  fun sendScrollEvent(offset: Int, duration: Int)

  @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
  fun sendCrashReports(reports: List<ByteArray>)

  companion object Factory {
    fun default(): FlutterInterfaceBridge = FlutterInterfaceBridgeImpl()
  }
}
