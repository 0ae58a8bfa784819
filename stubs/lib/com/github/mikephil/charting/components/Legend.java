/*
 * Stand-in for MPAndroidChart 3.1.x com.github.mikephil.charting.components.Legend, written from
 * the app's calls only: whether the chart draws the labels of its data sets.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
