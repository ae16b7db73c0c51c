// Stand-in for DSBridge (X5 variant, not served): small working replacement written from this app's calls.
package wendu.dsbridge;

/**
 * Gets the value a page handler returned for a callHandler call.
 */
public interface OnReturnValue<T> {
    void onValue(T retValue);
}
