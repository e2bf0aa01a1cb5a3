/*
 * Connects TestActivity's editText2 field to the EditText with id editText2 inside the given view,
 * and clears that field again on unbind.
 */
package com.garnoren.sellevio.Activity;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;

public class TestActivity_ViewBinding implements Unbinder {
    public TestActivity target;

    public TestActivity_ViewBinding(TestActivity testActivity, View view) {
        this.target = testActivity;
        testActivity.editText2 = Utils.findRequiredViewAsType(view, R.id.editText2, "field 'editText2'", EditText.class);
    }

    @Override // butterknife.Unbinder
    public void unbind() {
        TestActivity testActivity = this.target;
        if (testActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first means a second unbind call hits the IllegalStateException above
        // instead of running twice.
        this.target = null;
        testActivity.editText2 = null;
    }
}
