// Stand-in for the step-up (3-D Secure) SDK (not served): the challenge screen's labels.
package customization;

/**
 * Each setter only stores its value in a private field, and this stub never reads or checks them.
 */
public class LabelConfigBuilder {
    private String textColor;
    private String textFontName;
    private int textFontSize;
    private String headingTextColor;
    private String headingTextFontName;
    private int headingTextFontSize;

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextFontName(String textFontName) {
        this.textFontName = textFontName;
    }

    public void setTextFontSize(int textFontSize) {
        this.textFontSize = textFontSize;
    }

    public void setHeadingTextColor(String headingTextColor) {
        this.headingTextColor = headingTextColor;
    }

    public void setHeadingTextFontName(String headingTextFontName) {
        this.headingTextFontName = headingTextFontName;
    }

    public void setHeadingTextFontSize(int headingTextFontSize) {
        this.headingTextFontSize = headingTextFontSize;
    }
}
