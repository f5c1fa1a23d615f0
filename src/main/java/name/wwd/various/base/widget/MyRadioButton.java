/*
 * Radio button that carries a separate string value next to its visible label and starts with a
 * text colour taken from resources.
 */
package name.wwd.various.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import name.wwd.various.base.R;

public class MyRadioButton extends RadioButton {

    /**
     * Kept apart from the displayed text; null until setValue is called.
     */
    private String value;

    public MyRadioButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Set after super, so this colour overrides any textColor given in XML attributes or the
        // style.
        setTextColor(context.getResources().getColor(R.color.myRadioButtonColor));
    }

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(context.getResources().getColor(R.color.myRadioButtonColor));
    }

    public MyRadioButton(Context context) {
        super(context);
        setTextColor(context.getResources().getColor(R.color.myRadioButtonColor));
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
