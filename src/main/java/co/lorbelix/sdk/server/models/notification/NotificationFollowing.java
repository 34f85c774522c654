package co.lorbelix.sdk.server.models.notification;

import co.lorbelix.sdk.server.models.PaginationResult;

/**
 * One page of notifications of people I follow.
 */
public class NotificationFollowing extends PaginationResult<NFollowing> {
}
