/*
 * Shows a long, centered custom toast built from a layout resource, posting the work to the UI
 * thread so callers may be on any thread. The context must be an Activity, since it is cast to
 * reach runOnUiThread. The layout's R.id.text view receives the message; an R.id.image view, if
 * present, is hidden by showWithTextOnly and shown by show. Without an R.id.text view no toast
 * appears.
 */
package co.lorbelix.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import co.lorbelix.sdk.R;

public class Toaster {

  public static void showWithTextOnly(final Context context, final int layout, final String text) {
    ((Activity)context).runOnUiThread(new Runnable() {

      @Override
      public void run() {
        // Each call inflates a fresh view, so toasts share no view state.
        View toasterView = View.inflate(context, layout, null);
        View imageView = toasterView.findViewById(R.id.image);
        if (imageView != null) {
          imageView.setVisibility(View.GONE);
        }
        TextView txtView = (TextView) toasterView.findViewById(R.id.text);
        if (txtView != null) {
          txtView.setText(text);
          Toast toast = new Toast(context);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.setDuration(Toast.LENGTH_LONG);
          toast.setView(toasterView);
          toast.show();
        }
      }
    });

  }

  public static void show(final Context context, final int layout, final String text) {
    ((Activity)context).runOnUiThread(new Runnable() {

      @Override
      public void run() {
        View toasterView = View.inflate(context, layout, null);
        View imageView = toasterView.findViewById(R.id.image);
        if (imageView != null) {
          imageView.setVisibility(View.VISIBLE);
        }
        TextView txtView = (TextView) toasterView.findViewById(R.id.text);
        if (txtView != null) {
          txtView.setText(text);
          Toast toast = new Toast(context);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.setDuration(Toast.LENGTH_LONG);
          toast.setView(toasterView);
          toast.show();
        }
      }
    });
  }
}
