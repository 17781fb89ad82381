package textpattern.ui

import resources.R

/**
 * The bundled images of the text pattern introduction, one per built-in image type.
 */
object IntroImageIds {
    val shippingContainer = R.drawable.text_pattern_intro_shipping_container
    val alphabeticField = R.drawable.text_pattern_intro_alphabetic_field
    val generalField = R.drawable.text_pattern_intro_general_field
    val meterDevice = R.drawable.text_pattern_intro_meter_device
}
