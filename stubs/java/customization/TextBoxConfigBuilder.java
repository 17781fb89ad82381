// Stand-in for the step-up (3-D Secure) SDK (not served): the challenge screen's text boxes.
package customization;

public class TextBoxConfigBuilder {
    private String borderColor;
    private int borderWidth;
    private int cornerRadius;

    public void setBorderColor(String borderColor) {
        this.borderColor = borderColor;
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
