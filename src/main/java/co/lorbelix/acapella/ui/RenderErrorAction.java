/*
 * Rx action for the render result: false shows the rendering error toast and true does nothing.
 */
package co.lorbelix.acapella.ui;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.util.Toaster;

import rx.functions.Action1;

class RenderErrorAction implements Action1<Boolean> {

    final CreateActivity activity;

    RenderErrorAction(CreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Boolean aBoolean) {
        showRenderError(aBoolean);
    }

    public void showRenderError(Boolean result) {
        if (!result) {
            Toaster.show(activity.activity, R.layout.toast_layout, activity.getResources().getString(R.string.error_rendering));
        }
    }
}
