/*
 * A container that receives ready-made share target views from the caller and lists them, wiring
 * one shared click listener to all of them. The list container is found in onFinishInflate, so
 * loadAppsToShareTo works only after inflation.
 */
package co.lorbelix.sdk.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import co.lorbelix.sdk.R;

import java.util.List;

public class DialogSharingTo extends LinearLayout {

    // region VARS
    private Handler handler;
    // endregion

    // region VIEWS
    private ViewGroup list;
    // endregion

    // region CONSTRUCTOR
    public DialogSharingTo(Context context) {
        super(context);
    }

    public DialogSharingTo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogSharingTo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        list = (ViewGroup) findViewById(R.id.idDSList);
    }
    // endregion


    // FUNCTIONS
    public DialogSharingTo loadAppsToShareTo(List<View> apps, OnClickListener onClickListener) {
        // Views are appended, so a second call adds more entries instead of replacing them; a view
        // that already has a parent makes addView throw.
        for (View view : apps) {
            view.setOnClickListener(onClickListener);
            list.addView(view);
        }
        return this;
    }
}
