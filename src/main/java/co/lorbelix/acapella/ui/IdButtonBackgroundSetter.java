/*
 * A ButterKnife setter that gives a button the selected frame-ratio background when its view id
 * equals the given value, and the normal background otherwise. Applied across a button list, it
 * highlights the one matching button.
 */
package co.lorbelix.acapella.ui;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

class IdButtonBackgroundSetter implements ButterKnife.Setter<View,Integer> {
    final SelectALayoutActivity activity;

    IdButtonBackgroundSetter(SelectALayoutActivity parent) {
        activity=parent;
    }

    @Override
    public void set(View view,Integer value,int index) {
        styleButtonById((Button) view,value,index);
    }

    public void styleButtonById(Button button,Integer id,int index) {
        // The Integer is unboxed for the comparison, so a null value throws.
        button.setBackground(
                (id == button.getId() ? ContextCompat.getDrawable(activity.activity,
                        R.drawable.ic_frameratio_option_selected) : ContextCompat.getDrawable(activity.activity,R.drawable.ic_frameratio_option_normal))
        );
    }
}
