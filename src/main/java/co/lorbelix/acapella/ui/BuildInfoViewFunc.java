/*
 * Turns one info item into a single-view Observable for the info list. An item whose image
 * resource is zero becomes the version header, showing the app's version name when the package
 * info has one. Any other item inflates the standard row, tags it with the item and uses its image
 * id as the view id. The row's image, text and second image are filled only when their resource
 * ids are positive; the second image view is also made visible then.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.lorbelix.acapella.R;

import rx.Observable;
import rx.functions.Func1;

class BuildInfoViewFunc implements Func1<InfoItem, Observable<View>> {
  final InfoActivity activity;

  BuildInfoViewFunc(InfoActivity a) {
    activity = a;
  }

  public Observable<View> call(InfoItem itm) {
    return buildItemView(itm);
  }

  public Observable<View> buildItemView(InfoItem itm) {
    View savedView = null;

    // an item without an image is the version header
    if (itm.imageRes == 0) {
      savedView = activity.getLayoutInflater().inflate(R.layout.acapella_version_header, null);
      String versionName = activity.packageInfo != null ? activity.packageInfo.versionName : null;
      if (versionName != null) {
        // split takes a regular expression, so each dot matches any character; only the part
        // before the first match is shown, and a name with no match is shown whole.
        String[] verName = versionName.split(".g.g");
        String nametxt = activity.getResources().getString(R.string.title_app_version) + " " + verName[0];
        TextView txtName = (TextView) savedView.findViewById(R.id.idIHeaderAppTxVersion);
        txtName.setText(nametxt);
      }
    } else {
      savedView = activity.getLayoutInflater().inflate(R.layout.item_info, null);
      View view = savedView;

      if (view != null) {
        // The tag is what the row's click listener reads back to find the item's action.
        view.setTag(itm);
        view.setId(itm.imageRes);

        if (itm.imageRes > 0) {
          Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), itm.imageRes);
          ImageView iv = (ImageView) view.findViewById(R.id.idIIImage1);
          iv.setImageBitmap(bm);
        }

        if (itm.textRes > 0) {
          TextView tx = (TextView)view.findViewById(R.id.idIIText);
          tx.setText(activity.getResources().getString(itm.textRes));
        }

        if (itm.secondImageRes > 0) {
          Bitmap bm = BitmapFactory.decodeResource(activity.getResources(), itm.secondImageRes);
          ImageView iv = (ImageView) view.findViewById(R.id.idIIImage2);
          iv.setVisibility(View.VISIBLE);
          iv.setImageBitmap(bm);
        }
      }
    }

    return Observable.just(savedView);
  }

}
