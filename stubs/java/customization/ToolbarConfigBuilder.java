// Stand-in for the step-up (3-D Secure) SDK (not served): the challenge screen's toolbar.
package customization;

/**
 * The setters only store values in private fields, which this stub never reads or checks.
 */
public class ToolbarConfigBuilder {
    private String backgroundColor;
    private String textColor;
    private String textFontName;
    private int textFontSize;
    private String headerText;
    private String buttonText;

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextFontName(String textFontName) {
        this.textFontName = textFontName;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }
}
