package app.xun.login.view;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * An edit text with its floating label (setHint) and its own error line (setError,
 * setErrorEnabled), all in one view.
 */
public class MyEditTextWithLayout extends TextInputLayout {

    private final TextInputEditText editText;

    public MyEditTextWithLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new TextInputEditText(getContext());
        addView(editText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * @param type an InputType value, e.g. TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
     */
    public void setInputType(int type) {
        editText.setInputType(type);
    }
}
