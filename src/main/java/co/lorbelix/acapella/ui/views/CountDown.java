/*
 * Text view subclass that is built like a plain TextView, since initView has no effect in or out
 * of the editor.
 */
package co.lorbelix.acapella.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CountDown extends TextView {

    public CountDown(Context context, AttributeSet attrs) {
        // initView runs twice on this path: once through the delegated constructor and once here.
        this(context, attrs, 0);
        initView();
    }

    public CountDown(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        if(isInEditMode()){

        }
    }
}
