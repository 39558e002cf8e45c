/*
 * Stand-in for the cloud data service's AVException (com.avos.avoscloud): the error a query
 * hands to its callback.
 */
package com.avos.avoscloud;

public class AVException extends Exception {

    public AVException(String message, Throwable cause) {
        super(message, cause);
    }
}
