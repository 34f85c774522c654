/*
 * Loads images into ImageViews or Picasso targets through Picasso's shared instance. Resource
 * overloads load a drawable ID, optionally resized. String overloads build a URL on the image host
 * as IMAGE_HOST + "/resize/" + format + "/" + assetUrl and use the given placeholder both while
 * loading and on error.
 */
package co.lorbelix.sdk.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class UtilPicasso {
    /** The image host; the system property host.img.imagehost.example points it elsewhere. */
    static final String IMAGE_HOST = System.getProperty("host.img.imagehost.example", "https://img.imagehost.example");

    public static void into(Context context, int resId, ImageView imageView) {
        Picasso.with(context.getApplicationContext()).load(resId).into(imageView);
    }

    /**
     * Resizes the decoded image to with by height pixels before display.
     */
    public static void into(Context context, int resId, int with, int height, ImageView imageView) {
        Picasso.with(context.getApplicationContext()).load(resId).resize(with, height).into(imageView);
    }

    /**
     * For example, format "fmt" and asset "a.jpg" give IMAGE_HOST/resize/fmt/a.jpg.
     */
    public static void into(Context context, String assetUrl, String format, ImageView imageView, int placeholder) {
        String imageName = format + "/" + assetUrl;
        Picasso.with(context.getApplicationContext()).load(IMAGE_HOST + "/resize/" + imageName).placeholder(placeholder).error(placeholder).into(imageView);
    }

    /**
     * Target overloads hand the bitmap to the PIcassoTargetExtended instead of an ImageView;
     * Picasso holds targets weakly, so the caller must keep a reference until loading finishes.
     */
    public static void into(Context context, String assetUrl, String format, int placeholder, PIcassoTargetExtended<ImageView> imageView) {
        String imageName = format + "/" + assetUrl;
        Picasso.with(context).load(IMAGE_HOST + "/resize/" + imageName).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void into(Context context, String assetUrl, String format, Drawable drawable, PIcassoTargetExtended<ImageView> imageView) {
        String imageName = format + "/" + assetUrl;
        Picasso.with(context).load(IMAGE_HOST + "/resize/" + imageName).placeholder(drawable).error(drawable).into(imageView);
    }

    /**
     * The callback is told of success or error once loading ends.
     */
    public static void into(Context context, String assetUrl, String format, ImageView imageView, int placeholder, Callback callback) {
        String imageName = format + "/" + assetUrl;
        Picasso.with(context).load(IMAGE_HOST + "/resize/" + imageName).placeholder(placeholder).error(placeholder).into(imageView, callback);
    }

    public static void into(Context context, String assetUrl, String format, ImageView imageView, Drawable drawable, Callback callback) {
        String imageName = format + "/" + assetUrl;
        Picasso.with(context).load(IMAGE_HOST + "/resize/" + imageName).placeholder(drawable).error(drawable).into(imageView, callback);
    }

}
