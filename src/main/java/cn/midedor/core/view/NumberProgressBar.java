/*
 * A progress bar with the percentage drawn at its right end. setProgress stores the value and
 * requests a redraw. onDraw sizes the text from the view height, gives the rest of the width to
 * the bar, then draws a grey remainder, a green reached part and the label.
 */
package cn.midedor.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条
 */
public class NumberProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The value is stored as given, with no clamping to 0..100. Values above 100 push the green
     * part past the bar into the label area.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float centerY = getHeight() / 2f;
        paint.setTextSize(getHeight() * 0.6f);
        // The bar width leaves room for the label plus an 8 px gap. In a 400×40 view, the text
        // size is 24; if "50%" measures 42 px, the bar is 400 − 42 − 8 = 350 px.
        float barWidth = getWidth() - paint.measureText(text) - 8;
        // Continuing the example, 350 × 50 / 100 = 175, so green covers x 0..175 and grey covers
        // 175..350.
        float reached = barWidth * progress / 100f;
        paint.setColor(0xFFCCCCCC);
        // The grey part is 4 px tall and the green part is 6 px tall, both centred on the view's
        // middle. The green is drawn second, so it sits on top where the two meet.
        canvas.drawRect(reached, centerY - 2, barWidth, centerY + 2, paint);
        paint.setColor(0xFF2E7D32);
        canvas.drawRect(0, centerY - 3, reached, centerY + 3, paint);
        // The label starts right after the gap, at x = 358 in the example. Its baseline is about a
        // third of the text size below centre, which places it roughly vertically centred.
        canvas.drawText(text, barWidth + 8, centerY + paint.getTextSize() / 3, paint);
    }
}
