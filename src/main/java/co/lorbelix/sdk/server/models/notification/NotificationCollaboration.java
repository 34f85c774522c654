package co.lorbelix.sdk.server.models.notification;

import co.lorbelix.sdk.server.models.PaginationResult;

/**
 * One page of collaboration request notifications.
 */
public class NotificationCollaboration extends PaginationResult<NCollaboration> {
}
