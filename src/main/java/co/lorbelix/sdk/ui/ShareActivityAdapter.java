/*
 * Binds each share target string to a grid cell showing an app label and icon, and passes taps
 * back to ShareActivity. The click listener is attached only when a cell is inflated. Recycled
 * cells keep that listener and read their target from the view tag, which every getView call
 * rewrites. A tap records the target on the activity, calls shareToBy, and runs a fade that also
 * drives the activity's progress bar.
 */
package co.lorbelix.sdk.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorbelix.sdk.R;
import co.lorbelix.sdk.util.UtilPicasso;

import java.util.List;

public class ShareActivityAdapter extends ArrayAdapter<String> {

    /**
     * Kept apart from the context so the listener can reach the activity's package-level fields
     * and shareToBy.
     */
    final ShareActivity activity;
    private LayoutInflater inflater;
    Vibrator vibrator;

    /**
     * getView is overridden, so resource only reaches ArrayAdapter and no default layout is used.
     */
    public ShareActivityAdapter(final ShareActivity activity, final Context context, final int resource, final List objects) {
        super(context, resource, objects);
        this.activity = activity;
        this.inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        if (result == null) {
            try {
                result = inflater.inflate(R.layout.item_share, parent, false);
                result.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        activity.progressBar.setVisibility(View.VISIBLE);
                        vibrator.vibrate(50);
                        v.setAlpha((float) .2);
                        v.setClickable(false);
                        String packName = (String) v.getTag();
                        activity.nameOfSocialSharedWith = packName;
                        activity.shareToBy(packName);
                        v.animate()
                                .setDuration(1500)
                                .alpha(1)
                                .setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(final Animator animation) {
                                        super.onAnimationEnd(animation);
                                        activity.progressBar.setVisibility(View.GONE);
                                        v.setClickable(true);
                                    }
                                })
                                .start();
                    }

                });
            } catch (Exception e) {
                // If inflation throws, result is still null and null is returned for this
                // position.
                return result;
            }
        }

        try {
            String item = getItem(position);
            result.setTag(item);
            // A recycled cell may still be dimmed from a tap, so its alpha is reset on every bind.
            result.setAlpha(1);
            final TextView textView = (TextView) result.findViewById(R.id.idTextView);
            final ImageView imageView = (ImageView) result.findViewById(R.id.idImageView);
            // Any item containing "Gallery" shows its own text and a bundled icon at 96 by 96.
            // Every other item is looked up as an installed package, and an unknown one throws
            // into the fallback below.
            if (item.contains("Gallery")) {
                textView.setText(item);

                UtilPicasso.into(getContext(), R.drawable.ic_gallery, 96, 96, imageView);
            } else {
                PackageManager pm = getContext().getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(item, 0);
                String applicationName = String.valueOf(pm.getApplicationLabel(ai));
                textView.setText(applicationName);
                Drawable appIcon = pm.getApplicationIcon(item);
                imageView.setImageDrawable(appIcon);

            }
        } catch (Exception e) {
            // the row shows the raw item and no icon when the app cannot be resolved
            ((TextView) result.findViewById(R.id.idTextView)).setText(getItem(position));
            ((ImageView) result.findViewById(R.id.idImageView)).setImageDrawable(null);
        }
        return result;
    }
}
