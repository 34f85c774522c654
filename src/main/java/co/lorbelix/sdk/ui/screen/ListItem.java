/*
 * One row of the two-column post list: left and right posts, plus the next-page marker and cursors
 * on a page's last row.
 */
package co.lorbelix.sdk.ui.screen;

import co.lorbelix.sdk.server.models.Cursors;
import co.lorbelix.sdk.server.models.postsmodel.Post;

class ListItem
{
    Post         left;
    Post         right;
    String       paging;
    Cursors      cursor;
    final ScreenSearch screen;

    ListItem(ScreenSearch screen)
    {
        this.screen = screen;
        left = right = null;
        paging = null;
        cursor = null;
    }
}
