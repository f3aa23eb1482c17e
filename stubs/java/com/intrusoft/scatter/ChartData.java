package com.intrusoft.scatter;

/**
 * Part of the small replacement for the scatter chart library (not served by any registry): one
 * slice of a PieChart.
 */
public class ChartData {

    final String displayText;
    final float partInPercent;
    final int textColor;
    final int backgroundColor;

    public ChartData(String displayText, float partInPercent, int textColor, int backgroundColor) {
        this.displayText = displayText;
        this.partInPercent = partInPercent;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }
}
