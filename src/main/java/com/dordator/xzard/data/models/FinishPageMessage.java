package com.dordator.xzard.data.models;

/**
 * EventBus event with no content: posted after a prescription is sent, so the open-prescription
 * pages close.
 */
public class FinishPageMessage {
}
