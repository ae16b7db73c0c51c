// Stand-in for RongCloud IMKit 2.x (not served): IHistoryDataResultCallback, how a conversation screen gets the
// history it asked for (null: none could be had).
package io.rong.imkit.fragment;

public interface IHistoryDataResultCallback<T> {
    void onResult(T data);
}
