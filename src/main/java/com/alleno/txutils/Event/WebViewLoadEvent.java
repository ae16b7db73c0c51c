/*
 * An empty class with no fields or methods, usable only as a type.
 */
package com.alleno.txutils.Event;

public class WebViewLoadEvent {

}
