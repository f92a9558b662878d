/*
 * Gives a FrameLayout the outlined box look of a Material TextInputLayout by reading that widget's
 * styleable attributes from the same attrs and default style. The constructor builds a shape
 * model, replaces any explicitly set corner radius, strokes the shape with the default colour of
 * boxStrokeColor and fills it with the default colour of boxBackgroundColor. The resulting
 * MaterialShapeDrawable becomes the view background and stays reachable through the public
 * shapeDrawable field.
 */
package com.dordezo.passwarden.ui.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.google.android.material.shape.MaterialShapeDrawable;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.dordezo.passwarden.R;


public final class FrameLayoutTilBackground extends FrameLayout {

  public final MaterialShapeDrawable shapeDrawable;

  public FrameLayoutTilBackground(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleRes) {
    super(context, attrs, defStyleRes);
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TextInputLayout, defStyleRes,
        R.style.Widget_Design_TextInputLayout);
    // Corner sizes from the shape appearance style form the base, and the box radii read below
    // replace them corner by corner.
    ShapeAppearanceModel shapeAppearanceModel =
        ShapeAppearanceModel.builder(context, attrs, defStyleRes, R.style.Widget_Design_TextInputLayout).build();

    // Attribute indices within the TextInputLayout styleable; -1 marks an unset corner radius
    float boxCornerRadiusTopStart =
        a.getDimension(R.styleable.TextInputLayout_boxCornerRadiusTopStart, -1f);
    float boxCornerRadiusTopEnd =
        a.getDimension(R.styleable.TextInputLayout_boxCornerRadiusTopEnd, -1f);
    float boxCornerRadiusBottomEnd =
        a.getDimension(R.styleable.TextInputLayout_boxCornerRadiusBottomEnd, -1f);
    float boxCornerRadiusBottomStart =
        a.getDimension(R.styleable.TextInputLayout_boxCornerRadiusBottomStart, -1f);

    ShapeAppearanceModel.Builder shapeBuilder = shapeAppearanceModel.toBuilder();

    // Start and end map straight to left and right, so a top-start radius of 8dp rounds the
    // top-left corner whatever the layout direction.
    if (boxCornerRadiusTopStart >= 0) {
      shapeBuilder.setTopLeftCornerSize(boxCornerRadiusTopStart);
    }
    if (boxCornerRadiusTopEnd >= 0) {
      shapeBuilder.setTopRightCornerSize(boxCornerRadiusTopEnd);
    }
    if (boxCornerRadiusBottomEnd >= 0) {
      shapeBuilder.setBottomRightCornerSize(boxCornerRadiusBottomEnd);
    }
    if (boxCornerRadiusBottomStart >= 0) {
      shapeBuilder.setBottomLeftCornerSize(boxCornerRadiusBottomStart);
    }

    ShapeAppearanceModel shapeModel = shapeBuilder.build();
    shapeDrawable = new MaterialShapeDrawable(shapeModel);

    // Only the default colour of each state list is used, because the drawable takes a single
    // stroke colour, so focused or other state entries have no effect here.
    ColorStateList boxColor = resolveColorStateList(context, a, R.styleable.TextInputLayout_boxStrokeColor);
    final int defaultColor;
    if (boxColor != null) {
      defaultColor = boxColor.getDefaultColor();
    } else {
      defaultColor = ContextCompat.getColor(context, R.color.mtrl_textinput_default_box_stroke_color);
    }
    int boxStrokeWidthDefault = context.getResources().getDimensionPixelSize(R.dimen.mtrl_textinput_box_stroke_width_default);
    // Falls back to the Material default stroke width when boxStrokeWidth is absent.
    int boxStrokeWidth = a.getDimensionPixelSize(R.styleable.TextInputLayout_boxStrokeWidth, boxStrokeWidthDefault);

    shapeDrawable.setStroke(boxStrokeWidth, defaultColor);

    ColorStateList boxBackgroundColor = resolveColorStateList(context, a, R.styleable.TextInputLayout_boxBackgroundColor);
    final int defBackgroundColor;
    if (boxBackgroundColor != null) {
      defBackgroundColor = boxBackgroundColor.getDefaultColor();
    } else {
      // Without boxBackgroundColor the box shows only its outline.
      defBackgroundColor = Color.TRANSPARENT;
    }
    shapeDrawable.setFillColor(ColorStateList.valueOf(defBackgroundColor));

    setBackground(shapeDrawable);
    a.recycle();
  }

  public FrameLayoutTilBackground(@NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  /**
   * Tries the attribute as a resource id through AppCompatResources first, and otherwise lets the
   * TypedArray resolve it itself, for example an inline colour value. Returns null when the
   * attribute is absent.
   */
  @Nullable public final ColorStateList resolveColorStateList(
      @NonNull Context context,
      @NonNull TypedArray a,
      @StyleableRes int index) {
    if (a.hasValue(index)) {
      int resourceId = a.getResourceId(index, 0);
      if (resourceId != 0) {
        ColorStateList value = AppCompatResources.getColorStateList(context, resourceId);
        if (value != null) {
          return value;
        }
      }
    }

    return a.getColorStateList(index);
  }
}
