// Stand-in for the legacy analytics SDK (not served): which part of the SDK's state changed.
package sdk

enum class SdkStateType {
    OPT_IN,
    TRACKING,
    SESSION_REPLAY,
}
