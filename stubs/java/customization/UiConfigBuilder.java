// Stand-in for the step-up (3-D Secure) SDK (not served): the challenge screen's look, part by part.
package customization;

import java.util.EnumMap;
import java.util.Map;

import enums.ButtonType;
import ui.Feature;

public class UiConfigBuilder extends Feature {
    private ToolbarConfigBuilder toolbar;
    private LabelConfigBuilder label;
    private final Map<ButtonType, ButtonConfigBuilder> buttons = new EnumMap<>(ButtonType.class);
    private TextBoxConfigBuilder textBox;

    public void setToolbar(ToolbarConfigBuilder toolbar) {
        this.toolbar = toolbar;
    }

    public void setLabel(LabelConfigBuilder label) {
        this.label = label;
    }

    public void setButton(ButtonConfigBuilder button, ButtonType type) {
        buttons.put(type, button);
    }

    public void setTextBox(TextBoxConfigBuilder textBox) {
        this.textBox = textBox;
    }
}
