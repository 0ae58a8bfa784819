/*
 * Part of the RongCloud IM stand-in (no counterpart the app names): an event the conversation
 * screen's MessageViewModel passes to the screen.
 */
package io.rong.imkit.event.uievent;

public interface PageEvent {
}
