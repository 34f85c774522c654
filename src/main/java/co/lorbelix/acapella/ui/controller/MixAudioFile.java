/*
 * Joins the raw bytes of each non-empty cell audio file, in list order, into one workspace file
 * named audio_file_for_appdata.data. It then emits that file's absolute path. Files are read whole
 * with Okio, and the joined bytes are kept in memory between iterations.
 */
package co.lorbelix.acapella.ui.controller;

import okio.BufferedSource;
import okio.Okio;
import co.lorbelix.acapella.util.FileUtils;

import com.cybenex.acapellavideo.PlaceHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Appends the placeholders' audio files into a single appdata audio file
 */

class MixAudioFile implements Func1<List<PlaceHolder>, Observable<String>> {

  final VideoSource controller;

  MixAudioFile(VideoSource controller) {this.controller = controller;}

  public Observable<String> call(List<PlaceHolder> p) {
    return mixAudio(p);
  }

  public Observable<String> mixAudio(List<PlaceHolder> placeHolders) {
    ArrayList<File> audioList = new ArrayList<File>();
    String wsPath = controller.storage.getWorkspacePath();
    File muxedFile = null;
    byte[] allAudio = null;
    for (PlaceHolder placeHolder : placeHolders) {
      String tempFilePath = placeHolder.getTempAacFileName(wsPath);
      File file = new File(tempFilePath);
      if (!(file.exists()) || !(file.length() >= 1)) //file missing or empty
        continue;
      else {
        audioList.add(file);
      }

      try {
        BufferedSource source = Okio.buffer(Okio.source(file));
        byte[] newAudio;
        try {
          newAudio = source.readByteArray();
        } finally {
          // The source is closed even when reading fails.
          source.close();
        }
        // For example, files of 100 then 50 bytes: the first pass makes a 100-byte array, and the
        // second makes a 150-byte one with the new bytes at offset 100.
        int totalSize = (allAudio == null) ? newAudio.length : allAudio.length + newAudio.length;
        byte[] appendedBytes = new byte[totalSize];

        if (allAudio != null) {
          System.arraycopy(allAudio, 0, appendedBytes, 0, allAudio.length);
        }
        int appendAt = (allAudio != null) ? allAudio.length : 0;
        System.arraycopy(newAudio, 0, appendedBytes, appendAt, newAudio.length);
        allAudio = appendedBytes;
        File wsFile = new File(wsPath);
        // The file is rewritten after each append, so it always holds every byte gathered so far.
        muxedFile = FileUtils.writeBytesToDir(wsFile, appendedBytes, "audio_file_for_appdata.data");
      } catch (Throwable t) {
        // A read or write failure ends the whole mix with that error.
        return Observable.error(t);
      }
    }  //write all audios as a single audio file
    // If there are no non-empty files, nothing is written and "error.building.audiofile" is
    // emitted as a normal value, not as an error.
    return Observable.just(
        (muxedFile != null) ? muxedFile.getAbsolutePath() : "error.building.audiofile");
  }
}
