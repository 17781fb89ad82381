package termination

import closing.SdkUiBuilderMarker

/** The MRZ screen's terminate condition: it closes on the base Activity's own reasons only. */
class FieldAdapter : SdkUiBuilderMarker
