/*
 * Static shared holders for a conversation id, which starts at -1, and business info.
 */
package com.cyvofen.xkvideolibrary;

public class DemoCache{
    public static long conversation_id = -1;
    public static String businessInfo;
}
