package co.lorbelix.acapella.ui.controller;

import rx.functions.Func1;

/**
 * Error handler that maps a throwable and returns a formatted string
 */

class MetaErrorMapper implements Func1<Throwable, String> {

  final VideoSource controller;

  MetaErrorMapper(VideoSource controller) {this.controller = controller;}

  @Override public String call(Throwable t) {
    return formatError(t);
  }

  /**
   * The prefix names the failed step, e.g. message "x" gives "buildMetaAppData x".
   */
  public String formatError(Throwable t) {
    return "buildMetaAppData " + t.getMessage();
  }
}
