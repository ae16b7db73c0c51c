// Stand-in for the BJCA e-signing SDK (vendor AAR, not served): a plain local replacement written from this app's calls.
package cn.org.bjca.sdk.core.kit;

/**
 * Answer of every asynchronous SDK call: a JSON string with at least "status" ("0" = success)
 * and "message".
 */
public interface YWXListener {
    void callback(String result);
}
