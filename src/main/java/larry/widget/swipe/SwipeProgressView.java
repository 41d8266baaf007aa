/*
 * Draws a looping strip of coloured bands that slides right while running. start records the start
 * time and asks for a frame. Each onDraw paints the bands offset by the time since then, modulo
 * PERIOD, and asks for the next frame, so the loop ends on the first draw after stop or detach
 * clears mRunning.
 */
package larry.widget.swipe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/** Thin animated loading strip: four colour bands sweeping across the width while running. */
public class SwipeProgressView extends View {
    private static final long PERIOD = 2000L;

    private final Paint mPaint = new Paint();
    private final int[] mColors = {0xB3000000, 0x80000000, 0x4D000000, 0x1A000000};
    private boolean mRunning;
    private long mStartTime;

    public SwipeProgressView(Context context) {
        this(context, null);
    }

    public SwipeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.FILL);
    }

    /** Sets the four ARGB colours of the bands. */
    public void setColorScheme(int color1, int color2, int color3, int color4) {
        mColors[0] = color1;
        mColors[1] = color2;
        mColors[2] = color3;
        mColors[3] = color4;
        invalidate();
    }

    public void start() {
        // Calling start again while running keeps the old start time, so the bands don't jump.
        if (mRunning) return;
        mRunning = true;
        mStartTime = AnimationUtils.currentAnimationTimeMillis();
        postInvalidateOnAnimation();
    }

    public void stop() {
        if (!mRunning) return;
        mRunning = false;
        invalidate();
    }

    public boolean isRunning() {
        return mRunning;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the frame loop without a redraw; start must be called again after reattaching.
        mRunning = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        if (!mRunning || w <= 0 || h <= 0) return;
        long elapsed = (AnimationUtils.currentAnimationTimeMillis() - mStartTime) % PERIOD;
        // With w 400 and 500 ms elapsed, shift is 100 and each band is 100 wide. A full period
        // moves the pattern by four bands, and the colours repeat every four, so the wrap back to
        // 0 is seamless.
        float shift = w * (elapsed / (float) PERIOD);
        float band = w / 4f;
        // Eight bands starting one full width to the left cover [0, w) for any shift in [0, w).
        for (int i = 0; i < 8; i++) {
            float left = shift + (i - 4) * band;
            float right = left + band;
            if (right <= 0 || left >= w) continue;
            mPaint.setColor(mColors[i % 4]);
            canvas.drawRect(Math.max(0, left), 0, Math.min(w, right), h, mPaint);
        }
        postInvalidateOnAnimation();
    }
}
