// Stand-in for PatternLockView (not served): small working replacement written from this app's calls.
package com.andrognito.patternlockview.listener;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

/**
 * Follows one drawing: started, each dot added, the finished pattern, and clearing.
 */
public interface PatternLockViewListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> progressPattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
