// Stand-in for the step-up (3-D Secure) SDK (not served): one button of the challenge screen.
package customization;

public class ButtonConfigBuilder {
    private String backgroundColor;
    private String textColor;
    private String textFontName;
    private int textFontSize;
    private int cornerRadius;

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

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
