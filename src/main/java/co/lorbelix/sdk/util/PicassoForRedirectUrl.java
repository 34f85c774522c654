/*
 * Returns a freshly built default Picasso on each call, not the shared instance.
 */
package co.lorbelix.sdk.util;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoForRedirectUrl {

    public static Picasso getInstance(Context context){
        return new Picasso.Builder(context).build();
    }
}
