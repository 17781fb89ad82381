/*
 * Calls FlutterInterface's static methods by reflection, looking each one up by the name stored in
 * FlutterInterfaceChannel and by its exact parameter types. Each call makes the method accessible
 * and invokes it with a null receiver, which works only for static methods. sendScrollEvent is the
 * exception and does nothing.
 */
package com.solraren.flutter.infrastructure.bridges

import android.view.View
import com.solraren.android.api.bridge.flutter.FlutterInterface
import com.solraren.android.api.bridge.flutter.FieldAdapter
import java.lang.reflect.InvocationTargetException

internal class FlutterInterfaceBridgeImpl : FlutterInterfaceBridge {
  @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
  override fun sendEvent(json: String) {
    // The lookup is repeated on every call, and a missing method or changed signature throws
    // NoSuchMethodException here.
    FlutterInterface::class.java.getDeclaredMethod(
      FlutterInterfaceChannel.SEND_EVENT.value,
      String::class.java
    ).apply {
      isAccessible = true

      invoke(null, json)
    }
  }

  override fun sendScrollEvent(offset: Int, duration: Int) {
    // No-op.
  }

  @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
  override fun sendSessionReplayProtoDataList(protoDataList: List<ByteArray?>
  ) {
    FlutterInterface::class.java.getDeclaredMethod(
      FlutterInterfaceChannel.SEND_SESSION_REPLAY_PROTO_DATA_LIST.value,
      List::class.java
    ).apply {
      isAccessible = true
      invoke(null, protoDataList)
    }
  }

  override fun registerExternalView(view: View, listener: FieldAdapter) {
    // registerExternalView declares no exceptions, yet reflection failures still propagate to the
    // caller.
    FlutterInterface::class.java.getDeclaredMethod(
      FlutterInterfaceChannel.EXTERNAL_VIEW_REGISTERER.value,
      View::class.java,
      FieldAdapter::class.java
    ).apply {
      isAccessible = true

      invoke(null, view, listener)
    }
  }

  override fun unRegisterExternalView(view: View) {
    FlutterInterface::class.java.getDeclaredMethod(
      FlutterInterfaceChannel.EXTERNAL_VIEW_UNREGISTERER.value,
      View::class.java
    ).apply {
      isAccessible = true

      invoke(null, view)
    }
  }

  @Throws(IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
  override fun sendCrashReports(reports: List<ByteArray>) {
    FlutterInterface::class.java.getDeclaredMethod(
      FlutterInterfaceChannel.SEND_CRASH_REPORTS.value,
      List::class.java
    ).apply {
      isAccessible = true
      invoke(null, reports)
    }
  }
}
