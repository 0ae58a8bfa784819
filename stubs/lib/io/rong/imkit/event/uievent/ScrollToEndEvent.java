/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.event.uievent.ScrollToEndEvent (not served by any
 * registry here). Written from the app's call: posted through MessageViewModel.executePostPageEvent,
 * it scrolls the conversation screen to its newest message.
 */
package io.rong.imkit.event.uievent;

public class ScrollToEndEvent implements PageEvent {
}
