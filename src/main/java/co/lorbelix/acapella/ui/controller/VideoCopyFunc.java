/*
 * Runs after both downloads finish. It copies the downloaded video to a second fixed file in the
 * workspace and returns a fixed marker string.
 */
package co.lorbelix.acapella.ui.controller;

import co.lorbelix.acapella.util.FileUtils;

import java.io.File;

import rx.functions.Func2;

class VideoCopyFunc implements Func2<File, File, String> {

    final PostDownloadFunc parent;

    VideoCopyFunc(PostDownloadFunc func){
        this.parent = func;
    }

    @Override
    public String call(File thumbFile, File videoFile) {

        File videoOnlyFile = null;

        try{
            videoOnlyFile = new File(parent.parent.storage.getWorkspacePath(),
                    "acapellaVideoOnly.mp4" );

            FileUtils.copyFile(videoFile, videoOnlyFile);
        }catch (Exception e){
            // A copy failure is rethrown unchecked, so it reaches the Rx stream's onError instead
            // of returning the marker.
            throw new RuntimeException(e);
        }



        return "finish.build.collab";
    }
}
