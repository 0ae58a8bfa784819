/*
 * A plain data holder for a form: a title, its question list, the answers given and a single
 * all-answers string, reached through getter and setter pairs, with no logic of its own.
 */
package com.dordator.xzard.data.models;

import java.util.List;

public class FormModel {

    private String id;
    private String title;
    private List<FormQuestionModel> question;
    private List<FormAnswer> answer;
    /**
     * Kept apart from the answer list, and nothing here keeps the two in step, so code that
     * changes one must update the other itself.
     */
    private String allAnswer;


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<FormQuestionModel> getQuestion() {
        return question;
    }

    public void setQuestion(List<FormQuestionModel> question) {
        this.question = question;
    }

    public List<FormAnswer> getAnswer() {
        return answer;
    }

    public void setAnswer(List<FormAnswer> answer) {
        this.answer = answer;
    }

    public String getAllAnswer() {
        return allAnswer;
    }

    public void setAllAnswer(String allAnswer) {
        this.allAnswer = allAnswer;
    }
}
