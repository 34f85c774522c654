/*
 * A marker tag that makes PreparedUiRunnable reveal the use-song button once.
 */
package co.lorbelix.acapella.ui.controller;

public class UseSongTag {

  public UseSongTag() {
  }
}
