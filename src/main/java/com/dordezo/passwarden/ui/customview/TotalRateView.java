/*
 * Draws a semicircular gauge with a needle pointing at percentage. On layout it computes the arc
 * bounds, a diagonal gradient shader, two cached full-view bitmaps of the arc (one with the
 * gradient painted over it, one plain) and the hub position. onDraw composites the plain arc over
 * the shaded one, then builds the needle path from the hub to a tip on the arc at percentage * 180
 * / 100 degrees and calls the listener. setPercentage stores the value and requests a redraw;
 * bitmaps are recycled on detach and rebuilt lazily in onDraw.
 */
package com.dordezo.passwarden.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dordezo.passwarden.R;
import com.dordezo.passwarden.app.PWApplication;

import app.util.UiHelper;

public final class TotalRateView extends View {

  public final String LOG_TAG = TotalRateView.class.getSimpleName();

  /**
   * Invoked at the end of every onDraw, not only when the getColor band changes.
   */
  public interface OnColorChangedListener {
    void onChanged();
  }

  public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public float strokeWidth = UiHelper.INSTANCE.dpToPx(10);
  public final Paint arcPaint;
  public final Paint gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  /**
   * Null until built or after a zero-size layout or detach; onDraw rebuilds each when it is null.
   */
  public Bitmap shadedBitmap;
  public Bitmap arcBitmap;
  public final Matrix matrix = new Matrix();
  public final RectF arcBounds = new RectF();
  /**
   * Mapped linearly onto the arc: 0 gives 0 degrees, 50 gives 90 and 100 gives 180.
   */
  public int percentage;

  public float strokeHalfWidth;
  public float hubRadius = UiHelper.INSTANCE.dpToPx(1.645f);
  public final RectF hubBounds = new RectF(0, 0, 0, 0);
  /**
   * A zero radius collapses tipBounds to a single point, so the needle ends in a sharp tip.
   */
  public final float tipRadius = UiHelper.INSTANCE.dpToPx(0);

  public float centerX;
  public float centerY;
  public PointF needleTip = new PointF(0, 0);
  public final RectF tipBounds = new RectF(0, 0, 0, 0);

  public final Path arrowPath = new Path();
  public final Paint arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public final PointF hubPoint = new PointF(0, 0);
  public final PointF zeroPoint = new PointF(0, 0);
  public OnColorChangedListener onColorChanged;

  public TotalRateView(
    Context context,
    @Nullable AttributeSet attrs,
    int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // DST_ATOP keeps the pixels already drawn only where the arc bitmap is opaque, cropping the
    // gradient-shaded image to the arc's shape.
    maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));

    arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    arcPaint.setStyle(Paint.Style.STROKE);
    arcPaint.setStrokeCap(Paint.Cap.ROUND);
    arcPaint.setColor(ContextCompat.getColor(PWApplication.Companion.requireInstance(), R.color.total_rate_line_stroke));

    arrowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
    arrowPaint.setStrokeWidth(UiHelper.INSTANCE.dpToPx(1.0f));
    arrowPaint.setStrokeCap(Paint.Cap.ROUND);
    arrowPaint.setColor(ContextCompat.getColor(PWApplication.Companion.requireInstance(), R.color.total_rate_arrow));

    // Software rendering lets the DST_ATOP mask in onDraw composite against this view's own
    // pixels.
    setLayerType(LAYER_TYPE_SOFTWARE, null);

    // index 0: hub radius, index 1: arc stroke width
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TotalRateView);
    hubRadius = a.getDimension(0, hubRadius);
    strokeWidth = a.getDimension(1, strokeWidth);
    // Derived once here from the final strokeWidth.
    strokeHalfWidth = strokeWidth / 2;
    arcPaint.setStrokeWidth(strokeWidth);
    a.recycle();
  }

  public TotalRateView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Returns the angle from the direction of the second line to that of the first, in degrees
   * within [0, 360), with x differences taken right-to-left; e.g. a first line pointing right and
   * a second pointing up give 0 - (-90) = 90.
   */
  public final float calculateAngle(float x1,
                               float y1,
                               float x2,
                               float y2,
                               float x3,
                               float y3,
                               float x4,
                               float y4) {
    float angle1 = (float) Math.atan2(y2 - y1, x1 - x2);
    float angle2 = (float) Math.atan2(y4 - y3, x3 - x4);
    float x = (float) Math.toDegrees(angle1 - angle2);
    if (x < 0) {
      x = x + 360;
    }
    return x;
  }

  /**
   * Recycles the previous bitmap before replacing it; for a zero-size view the field is left null.
   */
  public final void updateArcBitmap() {

    if (arcBitmap != null) {
      arcBitmap.recycle();
    }

    arcBitmap = null;

    if (getWidth() <= 0 || getHeight() <= 0) {
      return;
    }

    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawArc(canvas);
    arcBitmap = bitmap;
  }

  /**
   * Like updateArcBitmap but paints the gradient over the whole bitmap, so the arc and its
   * surroundings carry the gradient tint.
   */
  public final void updateShadedBitmap() {

    if (shadedBitmap != null) {
      shadedBitmap.recycle();
    }

    shadedBitmap = null;

    if (getWidth() <= 0 || getHeight() <= 0) {
      return;
    }

    Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawArc(canvas);
    canvas.drawRect(0, 0, getWidth(), getHeight(), gradientPaint);
    shadedBitmap = bitmap;
  }

  /**
   * Sweeps from 180 to 360 degrees, the upper half of arcBounds from left through top to right.
   */
  public final void drawArc(@NonNull Canvas canvas) {
    canvas.drawArc(arcBounds.left, arcBounds.top, arcBounds.right, arcBounds.bottom,
                   180, 180, false, arcPaint);
  }

  /**
   * Angle 0 gives the leftmost point of the ellipse, 90 the top and 180 the rightmost, matching
   * the arc drawn by drawArc.
   */
  public final void setPointOnArc(PointF point, float focusX, float focusY,
                             float radiusX, float radiusY, float angles) {
    double radians = Math.toRadians(angles - 180.0);
    float x = focusX + (float) (radiusX * Math.cos(radians));
    float y = focusY + (float) (radiusY * Math.sin(radians));
    point.x = x;
    point.y = y;
  }

  /**
   * Five bands with strict bounds, e.g. 81 gives the 80 colour but 80 gives the 60 colour.
   */
  @ColorInt public int getColor() {
    return ContextCompat.getColor(getContext(),
         percentage > 80
          ? R.color.sec_dash_total_rate_80
          : percentage > 60
            ? R.color.sec_dash_total_rate_60
            : percentage > 40
              ? R.color.sec_dash_total_rate_40
              : percentage > 20
                ? R.color.sec_dash_total_rate_20
                : R.color.sec_dash_total_rate_0);
  }

  /**
   * Example: width 200, height 100 and stroke 10 give left 5, right 195, top 5 and bottom 180, so
   * the oval's centre sits at y 92.5 and only its upper half, drawn by drawArc, falls inside the
   * view.
   */
  public final void updateArcBounds() {
    arcBounds.left = 0 + strokeWidth / 2f;
    arcBounds.top = 0 + strokeWidth / 2f;
    arcBounds.right = getWidth() - strokeWidth / 2f;
    arcBounds.bottom = 2 * getHeight() - 2 * strokeWidth;
  }

  public final void updateHubBounds() {
    centerX = getWidth() / 2f;
    centerY = getHeight() - hubRadius - strokeHalfWidth;
    hubBounds.set(centerX - hubRadius, centerY - hubRadius, centerX + hubRadius, centerY + hubRadius);
  }

  @Override public void onDraw(@NonNull Canvas canvas) {
    super.onDraw(canvas);

    if (shadedBitmap == null) {
      updateShadedBitmap();
    }

    canvas.drawBitmap(shadedBitmap, matrix, bitmapPaint);

    if (arcBitmap == null) {
      updateArcBitmap();
    }

    canvas.drawBitmap(arcBitmap, matrix, maskPaint);

    float centerOfBoundX = arcBounds.left + arcBounds.width() / 2;
    float centerOfBoundY = arcBounds.top + arcBounds.height() / 2;

    // oval is the horizontal radius of the stroke's inner edge, and the tip reaches 20% of the
    // stroke width beyond it.
    float oval = (arcBounds.width() / 2) - (strokeWidth / 2);
    float oval2 = (arcBounds.height() / 2) - (strokeWidth / 2);
    setPointOnArc(needleTip, centerOfBoundX, centerOfBoundY,  oval + 0.2f * strokeWidth, oval2 + strokeWidth * 0.2f,percentage * 180 / 100f);
    tipBounds.set(needleTip.x - tipRadius,
                  needleTip.y - tipRadius,
                  needleTip.x + tipRadius,
                  needleTip.y + tipRadius);

    // zeroPoint is the 0% end of the arc, used only to measure the needle's sweep.
    setPointOnArc(zeroPoint, centerOfBoundX, centerOfBoundY,  oval, oval2, 0);

    // The needle sweeps from -angle (0%) to +angle (100%) around the hub
    float angle = calculateAngle(centerX, centerY, zeroPoint.x, zeroPoint.y, centerX, centerY, centerX, 0);
    // Example: width 200, stroke 10 and hub radius 2.5 put hub and zeroPoint at the same height,
    // so calculateAngle returns 90, and percentage 0 gives -90, 50 gives 0 and 100 gives 90.
    angle = -angle + (percentage * 180 / 100f) / 180f * angle * 2;
    // setPointOnArc subtracts 180 again, so hubPoint lies at angle itself, the start of the hub
    // half-circle, e.g. (centerX + hubRadius, centerY) at angle 0.
    setPointOnArc(hubPoint, hubBounds.left + hubBounds.width() / 2,
                  hubBounds.top + hubBounds.height() / 2,
                  hubBounds.width() / 2,
                  hubBounds.height() / 2,
                  angle + 180);

    // The path goes round the hub half facing away from the tip, out to the tip and back to
    // hubPoint, so the needle's base spans the hub's diameter.
    arrowPath.reset();
    arrowPath.moveTo(centerX, centerY);
    arrowPath.arcTo(hubBounds, angle, 180);
    arrowPath.arcTo(tipBounds, angle + 180, 180);
    arrowPath.lineTo(hubPoint.x, hubPoint.y);
    arrowPath.close();
    canvas.drawPath(arrowPath, arrowPaint);

    if (onColorChanged != null) {
      onColorChanged.onChanged();
    }
  }

  @Override
  public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // Bounds and shader must be ready before the bitmaps, which draw with both; the hub is
    // independent.
    updateArcBounds();
    updateShader();
    updateShadedBitmap();
    updateArcBitmap();
    updateHubBounds();
  }

  @Override public void onDetachedFromWindow() {
    // The listener is dropped on detach, so it must be set again after reattaching.
    this.onColorChanged = null;

    if (shadedBitmap != null) {
      shadedBitmap.recycle();
    }
    shadedBitmap = null;

    if (arcBitmap != null) {
      arcBitmap.recycle();
    }

    arcBitmap = null;
    super.onDetachedFromWindow();
  }

  public final OnColorChangedListener getOnColorChanged() {
    return onColorChanged;
  }

  public final int getPercentage() {
    return percentage;
  }

  /**
   * Example: width 200 and height 100 run the gradient from (-24, 44) to (200, 114); the start
   * colour holds until 25% along and fades to transparent by 80%, with REPEAT tiling beyond.
   */
  public final void updateShader() {

    float px0 = -0.12f * getWidth();
    float py0 = 0.44f * getHeight();

    float px1 = getWidth();
    float py1 = 1.14f * getHeight();

    @ColorInt int color0 = ContextCompat.getColor(PWApplication.Companion.requireInstance(), R.color.total_rate_line_gradient_start);
    @ColorInt int color1 = 0;
    int[] colors = new int[]{color0, color1};
    float[] stops = {0.25f, 0.8f};
    LinearGradient linearGradient =
        new LinearGradient(px0, py0, px1, py1, colors, stops, Shader.TileMode.REPEAT);

    gradientPaint.setShader(linearGradient);
  }

  public final void setOnColorChanged(OnColorChangedListener onColorChanged) {
    this.onColorChanged = onColorChanged;
  }

  /**
   * postInvalidate can be called off the UI thread; onDraw then recomputes the needle from the new
   * value.
   */
  public final void setPercentage(int percentage) {
    this.percentage = percentage;
    postInvalidate();
  }
}
