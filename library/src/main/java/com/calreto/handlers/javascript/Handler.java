/*
 * Reuses the http handler unchanged, so javascript URLs get the same connection.
 */
package com.calreto.handlers.javascript;

public class Handler extends com.calreto.handlers.http.Handler
{
}
