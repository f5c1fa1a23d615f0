package name.wwd.various.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup of MyRadioButtons. The checked index and value are those of the checked button, so
 * they follow both check(int) and the user's taps; -1 and null while none is checked.
 */
public class MyRadioGroup extends RadioGroup {

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCheckedIndex() {
        return indexOfChild(findViewById(getCheckedRadioButtonId()));
    }

    public void setCheckedIndex(int index) {
        check(index == -1 ? -1 : getChildAt(index).getId());
    }

    public String getValue() {
        int index = getCheckedIndex();
        return index == -1 ? null : ((MyRadioButton) getChildAt(index)).getValue();
    }

}
