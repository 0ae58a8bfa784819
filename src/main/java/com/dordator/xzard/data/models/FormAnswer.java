package com.dordator.xzard.data.models;

/**
 * One answered question of a filled inquiry form.
 */
public class FormAnswer {

    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
