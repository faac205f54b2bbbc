/*
 * Keeps a public, non-final base address for web pages.
 */
package com.solvero.weex.https;

public class URLConfig {
    public static String URL_WEB_BASE = "http://www.carsite.example/";
}
