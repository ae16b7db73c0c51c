// Stand-in for DSBridge (X5 variant, not served): small working replacement written from this app's calls.
package wendu.dsbridge;

/**
 * Answer channel of an asynchronous bridge method: complete() ends the call (with or without a
 * value), setProgressData() sends a value and keeps the call open for more.
 */
public interface CompletionHandler<T> {
    void complete(T retValue);

    void complete();

    void setProgressData(T value);
}
