// Stand-in for RongCloud IMKit 2.x (not served): IEmoticonTab, an emoticon tab an extension module could offer. The
// stand-in's input area has no emoticon board, and this app's modules offer none.
package io.rong.imkit.emoticon;

public interface IEmoticonTab {
}
