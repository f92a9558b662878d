package com.dordezo.passwarden.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Horizontal progress bar of a security dashboard issue card. Progress is a percentage, 0 to 100.
 */
public final class ObtaDorProgressBar extends ProgressBar {

  public ObtaDorProgressBar(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, android.R.attr.progressBarStyleHorizontal);
  }
}
