/*
 * Checked exception that Session.login emits when a profile is already held.
 */
package co.lorbelix.sdk.exceptions;

public class UserAlreadyLoggedInException extends Exception {
}
