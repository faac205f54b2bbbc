/*
 * Separates transport or system failures from responses that the server marks as unsuccessful.
 */
package com.solvero.appbase.util.http;

/**
 * @packageName: com.solvero.appbase.util.http
 */
public enum  ErrorType {
    SYSTEM,
    APPLICATION
}
