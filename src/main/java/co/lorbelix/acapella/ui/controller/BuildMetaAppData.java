/*
 * Builds appdata JSON for the current workspace, where every clip belongs to the signed-in user.
 * Each cell whose temp audio file exists adds a Clip carrying its size, grid, pan, volume and spot
 * ID, plus one blank Collaborator. Frame, ratio, duration and dimension come from storage and
 * preferences. The serialized JSON is then emitted and the subscriber completed.
 */
package co.lorbelix.acapella.ui.controller;

import android.graphics.RectF;

import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.metaappdata.Clip;
import co.lorbelix.sdk.server.models.metaappdata.MetaAppData;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;

import com.cybenex.acapellavideo.PlaceHolder;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds the meta appdata json for the current workspace
 */

class BuildMetaAppData implements Observable.OnSubscribe<String> {

  final VideoSource controller;

  BuildMetaAppData(VideoSource controller) {
    this.controller = controller;
  }

  @Override public void call(Subscriber<? super String> subscriber) {
    buildAppData(subscriber);
  }

  public void buildAppData(Subscriber<? super String> s) {

    MetaAppData appData = new MetaAppData();
    ArrayList<Clip> clipsList = new ArrayList<Clip>();
    int ownClipIndex = controller.appState.preferences.getSelectedCellIndex();
    // This is read once before the loop, and every clip gets this profile ID whatever its cell.
    String clientProfileID = LorbelixSDK.session().getProfile().getProfileID();
    String wsPath = controller.storage.getWorkspacePath();
    List<Collaborator> collaboratorList = new ArrayList<>();
    List<PlaceHolder> placeHolders = controller.storage.getCells();
    int size = placeHolders.size();

    for (int i = 0; i < size; i++) {
      try {
        PlaceHolder placeHolder = placeHolders.get(i);
        Clip clip = new Clip();
        String filePath = placeHolder.getTempAacFileName(wsPath);
        // A null path makes the File constructor throw; the catch turns that, like any other
        // failure, into a skipped cell.
        File file = new File(filePath);
        if (!(file.exists()))
          continue;

        clip.setFileSize(file.length());
        clip.setFrame(placeHolder.getGrid());
        float pans = placeHolder.getPans();
        clip.setPan(pans);
        clip.setSpotID(String.valueOf(placeHolder.getId()));
        clip.setLorbelixID(clientProfileID);
        float volume = placeHolder.getVolume();
        clip.setVolume(volume);
        clipsList.add(clip);
        // add collaborator to list
        Collaborator collaborator = new Collaborator();
        // The blank Collaborator has no profile ID, and one is added per kept clip, so both lists
        // stay the same length.
        collaboratorList.add(collaborator);
      } catch (Exception e) {

      }
    }

  // set the main object
  appData.setClips(clipsList);
  appData.setCollaborators(collaboratorList);
  RectF rectF = controller.storage.getVideoRatio();
  // Only right and bottom are used, e.g. right 720 and bottom 1280 give "{720.0,1280.0}".
  String rectString = "{" + String.valueOf(rectF.right) + "," + String.valueOf(rectF.bottom) + "}";

  appData.setDimension(rectString);
  float newdur = controller.appState.preferences.getVideoLength();
  appData.setDuration(newdur);
  appData.setRatio((long) controller.appState.preferences.getAspectRatioIndex());
  appData.setFrameID(String.valueOf(controller.appState.preferences.getFrameId()));
  appData.setAppDataVersion("1.0");
  appData.setFilterTypePerm(0L);
  try {
    appData.setLorbelixAcapellaVersion(controller.context.getPackageManager()
        .getPackageInfo(controller.context.getPackageName(), 0).versionName);
  } catch (Throwable e) {
    s.onError(e);
  }

  appData.setMixcordpushtoken("SNS_PLATFORM_APPLICATION_ARN_PLACEHOLDER");
  Gson gson = new Gson();
  s.onNext(gson.toJson(appData));
  s.onCompleted();
}
}
