// Stand-in for RongCloud IMLib 2.x (not served): ImageMessageHandler, named by @MessageTag of image messages. The SDK
// made thumbnails with it; in this stand-in the app uploads images itself and the kit shows them from their address,
// so it has no work.
package io.rong.message;

public class ImageMessageHandler {
}
