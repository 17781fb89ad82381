// Stand-in for the legacy analytics SDK (not served): options the SDK can be configured with.
package legacy

interface LegacyOptions
