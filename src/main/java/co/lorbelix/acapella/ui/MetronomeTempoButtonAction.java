/*
 * Styles each view of a ButterKnife view list as a white-text circle button and tags it with a
 * one-based index.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import co.lorbelix.acapella.R;

class MetronomeTempoButtonAction implements ButterKnife.Action {
    final MetronomeTempoActivity activity;

    MetronomeTempoButtonAction(MetronomeTempoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void apply(View input, int index) {
        // The cast requires every view in the list to be a TextView.
        styleButton((TextView) input, index);
    }

    public void styleButton(TextView view, int index) {
        view.setBackground(ContextCompat.getDrawable(this.activity.context, R.drawable.shape_circle));
        view.setTextColor(Color.WHITE);
        // Tag is index plus one, so the first view, index 0, is tagged 1.
        view.setTag(Integer.valueOf(index + 1));
    }
}
