package com.intrusoft.scatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Small replacement for the scatter chart library's PieChart (not served by any registry): draws
 * the slices it is given, each as its share of the circle in its colour with its label, and the
 * chart's caption in a white centre.
 */
public class PieChart extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private List<ChartData> chartData = new ArrayList<>();
    private String aboutChart = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setAboutChart(String aboutChart) {
        this.aboutChart = aboutChart;
        invalidate();
    }

    public void setChartData(List<ChartData> chartData) {
        this.chartData = new ArrayList<>(chartData);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float radius = size / 2f;
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

        float start = -90f;
        for (ChartData slice : chartData) {
            float sweep = 360f * slice.partInPercent / 100f;
            slicePaint.setColor(slice.backgroundColor);
            canvas.drawArc(bounds, start, sweep, true, slicePaint);
            double middle = Math.toRadians(start + sweep / 2f);
            textPaint.setColor(slice.textColor);
            canvas.drawText(slice.displayText,
                    centerX + (float) (Math.cos(middle) * radius * 0.7),
                    centerY + (float) (Math.sin(middle) * radius * 0.7), textPaint);
            start += sweep;
        }
        slicePaint.setColor(0xFFFFFFFF);
        canvas.drawCircle(centerX, centerY, radius * 0.35f, slicePaint);
        textPaint.setColor(0xFF000000);
        canvas.drawText(aboutChart, centerX, centerY, textPaint);
    }
}
