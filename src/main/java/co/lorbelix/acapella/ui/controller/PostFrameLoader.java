/*
 * Checks that a post's frame ID names a known frame and stores the post's settings. It then
 * rebuilds the workspace from the post. After the check it wipes workspace1, applies ratio,
 * duration and layout to storage, and saves them and the appdata to preferences. It then downloads
 * the post's audio blob and slices it into one file per clip. The post itself is emitted
 * unchanged.
 */
package co.lorbelix.acapella.ui.controller;

import co.lorbelix.acapella.frames.FrameGraph;
import co.lorbelix.acapella.util.FileUtils;
import co.lorbelix.sdk.server.models.metaappdata.Clip;
import co.lorbelix.sdk.server.models.metaappdata.MetaAppData;
import co.lorbelix.sdk.server.models.metaappdata.UrlKey;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;
import co.lorbelix.sdk.server.models.postsmodel.Post;
import co.lorbelix.sdk.util.Downloader;

import com.cybenex.acapellavideo.PlaceHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Prepares frame ui to load a post
 */

class PostFrameLoader implements Func1<Post, Observable<Post>> {

  final VideoSource controller;

  PostFrameLoader(VideoSource controller) {this.controller = controller;}

  public Observable<Post> call(Post post) {
    // A null post fails the stream before anything is touched.
    if (post == null) return Observable.error(new Throwable("error.result.null"));
    Gson gson = new Gson();
    JsonParser p = new JsonParser();
    String postAppData = post.getAppData();
    JsonElement parsedPostData = p.parse(postAppData);
    MetaAppData appData = gson.fromJson(parsedPostData, MetaAppData.class);
    String fID = appData.getFrameID();
    // The frame ID must be a decimal integer string; otherwise Integer.valueOf throws
    // NumberFormatException out of call.
    int iFID = Integer.valueOf(fID);

    boolean frameNumberValid = false;
    int spotCount = 0;

    // The spot count is the node count of the first frame whose index matches; if no frame matches
    // it stays 0.
    for (FrameGraph frame : controller.appState.getFrames()) {
      if (frame.getFrameIndex() == iFID) {
          spotCount = frame.getNodes().size();
          frameNumberValid = true;
          break;
      }
    }

    // This runs only when a name is set and the post has no collaborators. It builds spotCount
    // entries with the name in the first, e.g. 3 nodes give [name, blank, blank], and
    // re-serializes the appdata so the saved copy includes them.
    if (controller.name != null && controller.name.length() > 0) {
      List<Collaborator> collabs = appData.getCollaborators();
      if (collabs == null || collabs.size() < 1) {
        List<Collaborator> newCollabs = new ArrayList<>();
        for (int i = 0; i < spotCount; i++) {
          Collaborator c = new Collaborator();
          if (i == 0) {
            c.setProfileID(controller.name);
          }
          newCollabs.add(c);
        }
        appData.setCollaborators(newCollabs);
        postAppData = gson.toJson(appData);
      }
    }

    // The flag is stored before the validity check, so a rejected frame also records false.
    controller.appState.preferences.setCollaborativeProjectAllowed(frameNumberValid);

    if (!frameNumberValid) {
      return Observable.error(new Throwable("error.frame.id.not.allowed"));
    }

    File loadDir = FileUtils.getSubDir(controller.context, "workspace1");
    // The old workspace is wiped before the new ratio, duration and layout are applied.
    FileUtils.deleteRecursive(controller.context, loadDir);
    int ratio = appData.getRatio().intValue();
    if (ratio < 0) ratio = 0;
    controller.storage.setVideoRatio(ratio);
    int duration = appData.getDuration().intValue();
    controller.storage.setVideoDuration(duration);
    controller.storage.setLayout(iFID);

    controller.appState.preferences.setAspectRatioIndex(ratio).setVideoLength(duration).setFrameId(iFID)
        .setCollaborativeMetaAppData(postAppData).save(controller.context);

    // Only the first download URL is used, and the blob is read as every clip's audio back to
    // back, in clip order.
    String downloadUrl =
        ((UrlKey) appData.getMCAppdataDownloadUrlsKey().get(0)).getMCAppdataDownloadUrlKey();
    byte[] byteSource = Downloader.downLoadBytes(downloadUrl);

    if (byteSource != null && byteSource.length > 1) {
      // split the downloaded bytes into one audio file per clip
      int positionMark = 0;
      List<PlaceHolder> placeHolders = controller.storage.getCells();
      List<Clip> clips = appData.getClips();
      int clipSize = clips.size();
      // For example, sizes [300, 0, 200] over 500 bytes: clip 0 gets bytes 0 to 299, clip 1 writes
      // and consumes nothing, and clip 2 gets bytes 300 to 499 into cell 2's file.
      for (int i = 0; i < clipSize; i++) {
        Clip clip = clips.get(i);
        int clipLength = clip.getFileSize().intValue();
        if (clipLength > 0) {
          // Slicing stops at the first clip with no cell at its index, or with fewer bytes left
          // than its size; later clips are not written.
          if (i >= placeHolders.size() || clipLength > byteSource.length - positionMark) {
            break;
          }
          PlaceHolder placeHolder = placeHolders.get(i);
          String tempAudioFilePath = controller.storage.getCellFilePath(placeHolder.getId());
          if (tempAudioFilePath != null) {
            // The target is the cell's path with .wav swapped for .m4a.
            tempAudioFilePath = tempAudioFilePath.replace(".wav", ".m4a");
            File localTargetFile = new File(tempAudioFilePath);
            byte[] localClip = new byte[clipLength];
            if (localClip != null) {
              System.arraycopy(byteSource, positionMark, localClip, 0, localClip.length);
              positionMark += clipLength;
              FileUtils.writeBytes(localClip, localTargetFile);
            }
          }
        }
      }

    }

    return Observable.just(post);
  }
}
