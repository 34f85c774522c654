/*
 * Turns a stream error into a string: "buildMetaAppDataFromCollab " followed by the throwable's
 * message, which prints as "null" when the throwable has none.
 */
package co.lorbelix.acapella.ui.controller;

import rx.functions.Func1;

/**
 * Maps a throwable and returns a formatted string
 */

class BuildMetaCollabErrorMapper implements Func1<Throwable, String> {

  final VideoSource controller;

  BuildMetaCollabErrorMapper(VideoSource controller) {this.controller = controller;}


  @Override public String call(Throwable t) {
    return formatError(t);
  }

  public String formatError(Throwable t) {
    return "buildMetaAppDataFromCollab " + t.getMessage();
  }
}
