/*
 * Reads the saved collaborative appdata JSON from preferences and builds fresh appdata from the
 * current workspace cells. Each cell whose temp audio file exists yields one Clip and one
 * Collaborator, with the collaborator ID carried over by cell index from the saved data. Frame,
 * ratio, duration and dimension come from storage and preferences. The result is emitted as a JSON
 * string, then the subscriber is completed.
 */
package co.lorbelix.acapella.ui.controller;

import android.graphics.RectF;

import co.lorbelix.sdk.external.LorbelixSDK;
import co.lorbelix.sdk.server.models.metaappdata.Clip;
import co.lorbelix.sdk.server.models.metaappdata.MetaAppData;
import co.lorbelix.sdk.server.models.postsmodel.Collaborator;

import com.cybenex.acapellavideo.PlaceHolder;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * Builds new appdata for a collaboration from the saved appdata
 */

class BuildCollabMetaAppData implements Observable.OnSubscribe<String> {

  final VideoSource controller;

  BuildCollabMetaAppData(VideoSource controller) {
    this.controller = controller;
  }

  @Override public void call(Subscriber<? super String> subscriber) {
    buildCollabAppData(subscriber);
  }

  public void buildCollabAppData(Subscriber<? super String> s) {

    Gson gson = new Gson();
    // The saved string must parse as a MetaAppData; a null clip or collaborator list in it makes
    // the size checks inside the loop throw, so every cell would be dropped.
    String oldAppData = controller.appState.preferences.getCollaborativeMetaAppData();
    JsonParser p = new JsonParser();
    JsonElement parsedOldPostData = p.parse(oldAppData);
    MetaAppData appData = gson.fromJson(parsedOldPostData, MetaAppData.class);
    List<Clip> oldClips = appData.getClips();
    List<Collaborator> oldCollabs = appData.getCollaborators();

    MetaAppData collabApData = new MetaAppData();
    ArrayList<Clip> clipsList = new ArrayList<Clip>();
    String wsPath = controller.storage.getWorkspacePath();
    int ownClipIndex = controller.appState.preferences.getSelectedCellIndex();
    List<Collaborator> collaboratorList = new ArrayList<>();
    List<PlaceHolder> placeHolders = controller.storage.getCells();
    int size = placeHolders.size();
    Clip oldClip;
    Collaborator oldCollab;

    // Any exception drops just that placeholder. Saved clips fewer than the placeholders are
    // matched by index like the collaborators below.
    for (int i = 0; i < size; i++) {
      try {
        PlaceHolder placeHolder = placeHolders.get(i);
        Clip clip = new Clip();
        // A cell with no temp audio path, or whose file is not on disk, is left out of both new
        // lists.
        String filePath = placeHolder.getTempAacFileName(wsPath);

        if (filePath == null)
          continue;

        File file = new File(filePath);
        if (!(file.exists()))
          continue;

        clip.setFileSize(file.length());
        clip.setFrame(placeHolder.getGrid());
        float pans = placeHolder.getPans();
        clip.setPan(pans);
        clip.setSpotID(String.valueOf(placeHolder.getId()));
        float volume = placeHolder.getVolume();
        clip.setVolume(volume);

        // Old entries are looked up by cell index i, not by position in the new lists, so a
        // skipped cell shifts them: if cell 1 is skipped, new entry 1 takes its ID from old
        // collaborator 2.
        oldClip = (oldClips.size() > i) ? oldClips.get(i) : null;
        oldCollab = (oldCollabs.size() > i) ? oldCollabs.get(i) : null;
        // A cell beyond the end of the saved collaborator list gets an empty ID.
        String collaboratorID = ((oldCollab != null) ? oldCollab.getProfileID() : "");
        // The user's selected cell always carries the current session profile ID, whatever was
        // saved for it.
        boolean isOwnClip = (i == ownClipIndex);
        if (isOwnClip)
          collaboratorID = LorbelixSDK.session().getProfile().getProfileID();

        clip.setLorbelixID(collaboratorID);

        clipsList.add(clip);

        Collaborator newCollab = new Collaborator();
        newCollab.setProfileID(collaboratorID);
        collaboratorList.add(newCollab);

      } catch (Exception e) {

      }

    }

    collabApData.setClips(clipsList);
    collabApData.setCollaborators(collaboratorList);
    RectF rectF = controller.storage.getVideoRatio();
    // Only right and bottom are used, e.g. a RectF with right 720 and bottom 1280 gives
    // "{720.0,1280.0}".
    String rectString = "{" + String.valueOf(rectF.right) + "," + String.valueOf(rectF.bottom) + "}";
    collabApData.setDimension(rectString);
    float duration = controller.appState.preferences.getVideoLength();
    collabApData.setDuration(duration);
    collabApData.setRatio((long) controller.appState.preferences.getAspectRatioIndex());
    String frameID = String.valueOf(controller.appState.preferences.getFrameId());
    collabApData.setFrameID(frameID);
    collabApData.setAppDataVersion("1.0");
    collabApData.setFilterTypePerm(0L);

    try {
      // The version name is read from this app's own package info; a failed lookup is passed to
      // onError.
      collabApData.setLorbelixAcapellaVersion(controller.context.getPackageManager()
          .getPackageInfo(controller.context.getPackageName(), 0).versionName);
    } catch (Throwable e) {
      s.onError(e);
    }

    collabApData.setMixcordpushtoken(""
        + "SNS_PLATFORM_APPLICATION_ARN_PLACEHOLDER");

    String appDataString = gson.toJson(collabApData);
    s.onNext(appDataString);
    s.onCompleted();

  }

}
