/*
 * Pairs an int position with a list of integer answers; the constructor keeps the list reference
 * it is given.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class PositionAndAnswersBean {
    public int position;
    public List<Integer> answers;

    public PositionAndAnswersBean(int position, List<Integer> answers) {
        this.position = position;
        this.answers = answers;
    }
}
