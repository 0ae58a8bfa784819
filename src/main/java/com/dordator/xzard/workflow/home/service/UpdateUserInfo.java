/*
 * Empty class with no fields or methods.
 */
package com.dordator.xzard.workflow.home.service;

public class UpdateUserInfo {

}
