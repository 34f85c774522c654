/*
 * Picasso target for SongInfoAction's thumbnail. When the image loads, it is re-encoded as PNG,
 * written to workspace_music/thumbnail.jpg and shown in musicThumbnail; the prepare and failure
 * callbacks do nothing, so the old thumbnail stays.
 */
package co.lorbelix.acapella.ui;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import co.lorbelix.acapella.util.FileUtils;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;

class ThumbnailTarget implements Target {
    final SongInfoAction owner;

    ThumbnailTarget(SongInfoAction owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 is ignored. The bytes stay PNG despite the
        // .jpg name, which works because BitmapFactory detects the format from the content.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] bytes = baos.toByteArray();
        File musicFolder = FileUtils.getSubDir(owner.activity.activity, "workspace_music");
        FileUtils.writeBytes(bytes, new File(musicFolder, "thumbnail.jpg"));
        owner.activity.musicThumbnail.setImageBitmap(bitmap);
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
    }
}
