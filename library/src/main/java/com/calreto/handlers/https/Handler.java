/*
 * Reuses the http handler unchanged, so https URLs get the same connection.
 */
package com.calreto.handlers.https;

public class Handler extends com.calreto.handlers.http.Handler
{
}
