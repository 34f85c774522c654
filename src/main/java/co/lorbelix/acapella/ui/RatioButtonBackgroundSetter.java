/*
 * A ButterKnife setter that marks frame-ratio buttons by their label. A button whose text contains
 * the value gets the selected background, and every other button gets the normal one.
 */
package co.lorbelix.acapella.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

class RatioButtonBackgroundSetter implements ButterKnife.Setter<View,String> {
    final SelectALayoutActivity activity;
    RatioButtonBackgroundSetter(SelectALayoutActivity parent) {
        activity=parent;
    }

    @Override
    public void set(View view,String value,int index) {
        styleButtonByText((Button) view,value,index);
    }

    public void styleButtonByText(Button button,String text,int index) {
        // The match is on a substring, so the value '1' highlights both '1:1' and '16:9'.
        button.setBackground(
                button.getText().toString().contains(text) ? ContextCompat.getDrawable(activity.activity,
                        R.drawable.ic_frameratio_option_selected) : ContextCompat.getDrawable(activity.activity,R.drawable.ic_frameratio_option_normal)
        );
    }
}
