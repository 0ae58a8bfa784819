/*
 * An empty class: an instance carries no data, only its type.
 */
package com.dordator.xzard.data.models.eventmessage;

public class FinishDetailPageMessage {
}
