/*
 * Maps each reflective call to the FlutterInterface method name it must match exactly, including
 * case.
 */
package com.solraren.flutter.infrastructure.bridges

internal enum class FlutterInterfaceChannel(val value: String) {
  SEND_EVENT("sendEvent"),
  SEND_SESSION_REPLAY_PROTO_DATA_LIST("sendSessionReplayProtoDataList"),
  EXTERNAL_VIEW_REGISTERER("registerExternalView"),
  EXTERNAL_VIEW_UNREGISTERER("unRegisterExternalView"),
  SEND_CRASH_REPORTS("sendCrashReports");
}
