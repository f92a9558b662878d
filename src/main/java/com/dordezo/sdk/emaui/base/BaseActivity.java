/*
 * Base activity that records its simple class name and lets hosted fragments set the window's soft
 * input mode, which BaseFragment and BaseDialogFragment do on each resume.
 */
package com.dordezo.sdk.emaui.base;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
    public final String className = getClass().getSimpleName();

    public String getClassName() {
        return className;
    }

    public final void applySoftInputMode(int softInputMode) {
        getClassName();
        String message = "setSoftInputMode " + softInputMode;
        getWindow().setSoftInputMode(softInputMode);
    }
}
