/*
 * Stand-in for RongCloud IMLib's io.rong.imlib.MessageTag (not served by any registry here). Written
 * from the app's use: each message class carries its wire name (value) and a flag. In this stand-in
 * the ISPERSISTED bit stores the message in its conversation and the ISCOUNTED bit counts it as
 * unread for the receiver (the app's comments: flag 3 is ISPERSISTED | ISCOUNTED). A message with
 * neither bit is only handed to the receive listeners and is never stored.
 */
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {

    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 2;

    /** The object name the message travels under, for example "RC:NOTIFY". */
    String value();

    int flag() default ISPERSISTED | ISCOUNTED;
}
