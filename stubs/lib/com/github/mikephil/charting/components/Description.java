/*
 * Stand-in for MPAndroidChart 3.1.x com.github.mikephil.charting.components.Description, written
 * from the app's calls only: the chart's description text, drawn at the bottom right when enabled.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
