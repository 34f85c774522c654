/*
 * Unchecked exception carrying a detail message; callers need not declare it.
 */
package com.cybenex.acapellavideo;

public class NoEnoughSpaceException  extends RuntimeException {

    public NoEnoughSpaceException(String detailMessage) { super(detailMessage); }
}
