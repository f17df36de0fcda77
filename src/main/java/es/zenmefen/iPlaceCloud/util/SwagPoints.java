/*
 * Draws a round points gauge inside a square. onMeasure shrinks the view to its smaller side, and
 * onDraw fits the arc rectangle in that square, then draws the full track, the progress sweep and
 * the centred number, in that order. The constructor sets the three paints once, from XML
 * attributes or defaults; afterwards only setProgressColor and setTextColor change them. Each
 * setter calls invalidate so the next onDraw uses the new state, while min, max, step and
 * clockwise keep the values read at construction.
 */
package es.zenmefen.iPlaceCloud.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import es.zenmefen.iPlaceCloud.R;

/**
 * Round gauge: a full circle track, a progress arc from the top for the points between min and
 * max, and the points as text in the middle. Attributes: R.styleable.SwagPoints.
 */
public class SwagPoints extends View {

    private int min = 0;
    private int max = 100;
    private int step = 1;
    private int points = 0;
    private boolean clockwise = true;

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SwagPoints(Context context) {
        this(context, null);
    }

    public SwagPoints(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwagPoints(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Defaults scale with the screen: strokes are 4dp converted by density, and the text is
        // 24sp converted to pixels, so font scale applies too.
        float density = getResources().getDisplayMetrics().density;
        int arcColor = Color.LTGRAY;
        int progressColor = Color.DKGRAY;
        int textColor = Color.DKGRAY;
        float arcWidth = 4 * density;
        float progressWidth = 4 * density;
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 24, getResources().getDisplayMetrics());

        if (attrs != null) {
            // Passing defStyleAttr lets a theme supply defaults. The TypedArray is recycled once
            // every attribute has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwagPoints, defStyleAttr, 0);
            arcColor = a.getColor(R.styleable.SwagPoints_arcColor, arcColor);
            arcWidth = a.getDimension(R.styleable.SwagPoints_arcWidth, arcWidth);
            clockwise = a.getBoolean(R.styleable.SwagPoints_clockwise, clockwise);
            setEnabled(a.getBoolean(R.styleable.SwagPoints_enabled, true));
            max = a.getInteger(R.styleable.SwagPoints_max, max);
            min = a.getInteger(R.styleable.SwagPoints_min, min);
            points = a.getInteger(R.styleable.SwagPoints_points, points);
            progressColor = a.getColor(R.styleable.SwagPoints_progressColor, progressColor);
            progressWidth = a.getDimension(R.styleable.SwagPoints_progressWidth, progressWidth);
            // Clamped to at least 1 because setPoints divides by step; a 0 from XML would make it
            // throw ArithmeticException.
            step = Math.max(1, a.getInteger(R.styleable.SwagPoints_step, step));
            textColor = a.getColor(R.styleable.SwagPoints_textColor, textColor);
            textSize = a.getDimension(R.styleable.SwagPoints_textSize, textSize);
            a.recycle();
        }

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(arcWidth);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(progressColor);
        progressPaint.setStrokeWidth(progressWidth);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Runs after step is final, so the points read from XML get the same rounding as later
        // calls.
        setPoints(points);
    }

    /**
     * The points are rounded down to a multiple of step. The text shows them as they are; the
     * arc is empty below min and full above max.
     */
    public void setPoints(int points) {
        // Integer division drops the remainder: with step 5, 12 becomes 10 and 15 stays 15.
        this.points = points / step * step;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The gauge is round, so it takes the smaller side as both sides
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        // With a 300x200 slot, the view becomes 200x200.
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int size = Math.min(getWidth(), getHeight());
        // A stroke is centred on its path, so the rectangle is inset by half the wider stroke to
        // keep both rings inside the view. A 4dp stroke at density 2 is 8px wide, giving a 4px
        // inset.
        float inset = Math.max(arcPaint.getStrokeWidth(), progressPaint.getStrokeWidth()) / 2f;
        arcRect.set(inset, inset, size - inset, size - inset);

        canvas.drawArc(arcRect, 0, 360, false, arcPaint);

        // With min 0, max 100 and points 30 the fraction is 0.3, a 108 degree sweep. A max not
        // above min gives 0 instead of dividing by zero, and the clamp keeps out-of-range points
        // to an empty or full ring.
        float fraction = max > min ? (float) (points - min) / (max - min) : 0;
        fraction = Math.max(0, Math.min(1, fraction));
        float sweep = (clockwise ? 360 : -360) * fraction;
        // Progress starts at the top of the circle
        canvas.drawArc(arcRect, -90, sweep, false, progressPaint);

        // Ascent is negative and descent positive, so with ascent -20 and descent 5 the baseline
        // sits 7.5px below the centre, centring the glyphs.
        float baseline = size / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(String.valueOf(points), size / 2f, baseline, textPaint);
    }
}
