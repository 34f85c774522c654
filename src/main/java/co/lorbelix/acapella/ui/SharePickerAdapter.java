/*
 * Grid adapter for share targets, where each item is the Gallery entry or an installed app's
 * package name. Rows are inflated once and reused. The item string goes into the row tag, which
 * SharePickerItemClickListener reads on tap. Gallery rows get a fixed phone icon, and app rows get
 * the app's label and icon from the PackageManager.
 */
package co.lorbelix.acapella.ui;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorbelix.acapella.R;
import co.lorbelix.sdk.util.UtilPicasso;

import java.util.List;

public class SharePickerAdapter extends ArrayAdapter<String> {
    final SharePickerActivity activity;
    private LayoutInflater inflater;
    /**
     * The click listener uses this to vibrate on each tap.
     */
    Vibrator vibrator;

    public SharePickerAdapter(SharePickerActivity activity,Context context,int id,List shareData) {
        super(context,id,shareData);
        this.activity=activity;
        inflater=(LayoutInflater)context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
        vibrator=(Vibrator)getContext().getSystemService(Context.VIBRATOR_SERVICE);
    }

    @Override
    public View getView(int position,View view,ViewGroup parent) {
        try {
            if (view == null) {
                view=inflater.inflate(R.layout.item_picker_share,parent,false);
                // Only newly inflated rows get a listener; recycled rows keep the one they already
                // have.
                view.setOnClickListener(new SharePickerItemClickListener(this));
            }
            String shareData=getItem(position);
            view.setTag(shareData);
            // Restores full opacity, because the click listener fades a tapped row to 0.1 and the
            // row may be reused.
            view.setAlpha(1.0f);
            TextView tv=(TextView)view.findViewById(R.id.idTextView);
            ImageView iv=(ImageView)view.findViewById(R.id.idImageView);
            if (shareData.contains("Gallery")) {
                tv.setText(shareData);
                UtilPicasso.into(getContext(),R.drawable.ic_phone,96,96,iv);
            }
            else {
                PackageManager packageManager=getContext().getPackageManager();
                // Clears text and icon first, so that if the lookup below throws, a reused row
                // shows blank rather than a previous app. Any exception is swallowed and the row
                // is returned as it is.
                tv.setText("");
                iv.setImageDrawable(null);
                ApplicationInfo ai=packageManager.getApplicationInfo(shareData,0);
                tv.setText((String)packageManager.getApplicationLabel(ai));
                iv.setImageDrawable(packageManager.getApplicationIcon(shareData));
            }
        } catch (Exception e) {
        }
        return view;
    }
}
