/*
 * Holds one info-list row: text, image and second-image resource ids plus the click action; an
 * image id of zero makes the row the version header.
 */
package co.lorbelix.acapella.ui;

class InfoItem {
  final InfoActivity activity;
  int kind = 0;
  int textRes = 0;
  int imageRes = 0;
  int secondImageRes = 0;
  Runnable action;

  public InfoItem(InfoActivity a, int kind, int textRes, int imageRes, Runnable action) {
    this.activity = a;
    this.kind = kind;
    this.textRes = textRes;
    this.imageRes = imageRes;
    this.secondImageRes = 0;
    this.action = action;
  }
}
