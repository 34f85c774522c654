package co.lorbelix.sdk.server.models.notification;

/**
 * A collaboration request notification: the same fields as a notification of mine.
 */
public class NCollaboration extends NMe {
}
