/*
 * Turns a fetched post into downloads of its thumbnail and video to fixed files in the helper's
 * workspace. It zips the two downloads so that VideoCopyFunc runs once both have produced their
 * file.
 */
package co.lorbelix.acapella.ui.controller;

import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.Downloader;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

class PostDownloadFunc implements Func1<Post, Observable<String>> {

    final VideoSource parent;

    PostDownloadFunc(VideoSource source){
        this.parent = source;
    }
    @Override
    public Observable<String> call(Post post) {

        return downloadPostFiles(post);
    }

    public Observable<String> downloadPostFiles(Post post){
        String thumbnailUrl = post.getThumbnailUrl();
        String videoUrl = post.getVideoUrl();

        // The names are fixed, so every post downloads to the same two paths.
        File thumbFile = new File(parent.storage.getWorkspacePath(), "acapellavideo.jpg");
        File videoFile = new File(parent.storage.getWorkspacePath(), "acapellavideo.mp4");

        Observable<File> downloadThumb = Downloader.downloadLargeFileTo(thumbnailUrl, thumbFile);
        Observable<File> downloadVideo = Downloader.downloadLargeFileTo(videoUrl, videoFile);
        // zip emits only after both sources emit; an error in either ends the stream with that
        // error.
        return Observable.<File, File, String>zip(downloadThumb, downloadVideo, new VideoCopyFunc(this));
    }
}
