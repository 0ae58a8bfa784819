/*
 * Declares an interface with no members, so implementing it requires nothing.
 */
package com.dordator.xzard.workflow.home.service;

public interface ServiceContract {
}
