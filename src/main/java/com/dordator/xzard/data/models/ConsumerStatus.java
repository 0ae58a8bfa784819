/*
 * Carries only a list of strings under the JSON field consumers.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class ConsumerStatus {

    public List<String> consumers;
}
