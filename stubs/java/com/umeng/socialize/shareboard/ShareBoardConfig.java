// Stand-in for Umeng share (socialize, not served): plain stand-in written from this app's calls; no share app is reached, a share reports start and success.
package com.umeng.socialize.shareboard;

/**
 * Look of the share board.
 */
public class ShareBoardConfig {

    /**
     * Whether the board shows its page indicator. This board is a single list with no pages, so
     * there is no indicator either way.
     */
    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        return this;
    }
}
