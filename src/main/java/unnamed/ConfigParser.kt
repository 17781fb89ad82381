/*
 * Turns a JSON string into a UiConfigBuilder: Gson maps the text onto UiConfig and its nested data
 * classes, then each present section is copied into a matching sub-builder and handed to the root
 * builder. When a section is missing from the JSON, its setter is skipped entirely. Missing fields
 * inside a present section get fallbacks: empty strings for colors, fonts and texts, and fixed
 * numbers for sizes, widths and radii. Buttons are registered one at a time, each keyed by its
 * ButtonType.
 */
package unnamed

import customization.ButtonConfigBuilder
import customization.LabelConfigBuilder
import customization.TextBoxConfigBuilder
import customization.ToolbarConfigBuilder
import customization.UiConfigBuilder
import enums.ButtonType
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation

object ConfigParser {
    fun parseConfig(configJSONString: String): UiConfigBuilder {
        // Parsing goes through the New Relic Gson wrapper. Gson leaves any absent JSON field as
        // null in these Kotlin classes, which is why every field is nullable and given a fallback
        // below. Malformed JSON makes Gson throw, and the exception propagates out of this method.
        val configJsonStringClass =
            GsonInstrumentation.fromJson(Gson(), configJSONString, UiConfig::class.java)
        val builder = UiConfigBuilder()

        // Toolbar config
        configJsonStringClass.toolbar?.let { toolbarConfig ->
            val toolbarBuilder = ToolbarConfigBuilder().apply {
                this.setBackgroundColor(toolbarConfig.backgroundColor ?: "")
                this.setTextColor(toolbarConfig.textColor ?: "")
                this.setTextFontName(toolbarConfig.textFontName ?: "")
                this.setTextFontSize(toolbarConfig.textFontSize ?: 16)
                this.setHeaderText(toolbarConfig.headerText ?: "")
                this.setButtonText(toolbarConfig.buttonText ?: "")
                this.setTextFontName(toolbarConfig.textFontName ?: "")
            }
            builder.setToolbar(toolbarBuilder)
        }

        // Label config
        configJsonStringClass.label?.let { labelConfig ->
            val labelBuilder = LabelConfigBuilder().apply {
                // Label and heading sizes fall back separately, so {"textFontSize": 20} gives 20
                // for body text and 24 for headings.
                this.setTextColor(labelConfig.textColor ?: "")
                this.setTextFontName(labelConfig.textFontName ?: "")
                this.setTextFontSize(labelConfig.textFontSize ?: 18)
                this.setHeadingTextColor(labelConfig.headingTextColor ?: "")
                this.setHeadingTextFontName(labelConfig.headingTextFontName ?: "")
                this.setHeadingTextFontSize(labelConfig.headingTextFontSize ?: 24)
            }
            builder.setLabel(labelBuilder)
        }

        // Buttons config
        configJsonStringClass.buttons?.let {
            // These are shared fallbacks for all four buttons. A button given only a
            // backgroundColor still gets font size 12 and corner radius 5, with an empty text
            // color and font name.
            val cornerRadiusImportant = 5
            val textFontSizeImportant = 12
            // Each button is built and registered only if its own object is present; an absent
            // button causes no setButton call for that ButtonType.
            it.verify?.let { verifyConfig ->
                builder.setButton(ButtonConfigBuilder().apply {
                    setBackgroundColor(verifyConfig.backgroundColor ?: "")
                    setTextColor(verifyConfig.textColor ?: "")
                    setTextFontName(verifyConfig.textFontName ?: "")
                    setTextFontSize(verifyConfig.textFontSize ?: textFontSizeImportant)
                    setCornerRadius(verifyConfig.cornerRadius ?: cornerRadiusImportant)
                }, ButtonType.VERIFY)
            }
            it.continueButton?.let { continueConfig ->
                builder.setButton(ButtonConfigBuilder().apply {
                    setBackgroundColor(continueConfig.backgroundColor ?: "")
                    setTextColor(continueConfig.textColor ?: "")
                    setTextFontName(continueConfig.textFontName ?: "")
                    setTextFontSize(continueConfig.textFontSize ?: textFontSizeImportant)
                    setCornerRadius(continueConfig.cornerRadius ?: cornerRadiusImportant)
                }, ButtonType.CONTINUE)
            }
            it.resend?.let { resendConfig ->
                builder.setButton(ButtonConfigBuilder().apply {
                    setBackgroundColor(resendConfig.backgroundColor ?: "")
                    setTextColor(resendConfig.textColor ?: "")
                    setTextFontName(resendConfig.textFontName ?: "")
                    setTextFontSize(resendConfig.textFontSize ?: textFontSizeImportant)
                    setCornerRadius(resendConfig.cornerRadius ?: cornerRadiusImportant)
                }, ButtonType.RESEND)
            }
            it.cancel?.let { cancelConfig ->
                builder.setButton(ButtonConfigBuilder().apply {
                    setBackgroundColor(cancelConfig.backgroundColor ?: "")
                    setTextColor(cancelConfig.textColor ?: "")
                    setTextFontName(cancelConfig.textFontName ?: "")
                    setTextFontSize(cancelConfig.textFontSize ?: textFontSizeImportant)
                    setCornerRadius(cancelConfig.cornerRadius ?: cornerRadiusImportant)
                }, ButtonType.CANCEL)
            }
        }

        // TextBox config
        configJsonStringClass.textBox?.let { textBoxConfig ->
            val textBoxBuilder = TextBoxConfigBuilder().apply {
                // An empty textBox object still yields a builder with border width 1, corner
                // radius 4 and an empty border color.
                setBorderColor(textBoxConfig.borderColor ?: "")
                setBorderWidth(textBoxConfig.borderWidth ?: 1)
                setCornerRadius(textBoxConfig.cornerRadius ?: 4)
            }
            builder.setTextBox(textBoxBuilder)
        }

        // For the input "{}" every section is null, so the builder comes back with no setter
        // called on it.
        return builder
    }
}
