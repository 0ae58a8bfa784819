/*
 * Declares an empty class: no fields, no methods, no state.
 */
package com.dordator.xzard.workflow.home.service;

public class ServicePresenter {
}
