package co.lorbelix.sdk.server.models.notification;

import co.lorbelix.sdk.server.models.PaginationResult;

/**
 * One page of notifications of mine.
 */
public class NotificationMe extends PaginationResult<NMe> {
}
