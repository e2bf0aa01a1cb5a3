package com.tordetia.keyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The in-app numeric keyboard the shooting fragments open for their inputs instead of the system
 * one. Type 11 (exposure and interval) also has "." and "/"; type 12 (counts, speed, focal length)
 * has digits only. Touching a registered EditText shows the keyboard (include_keyboardview) at the
 * bottom of rootView; the done bar, the hide key and hide() close it and report the edited field
 * and its type to the OnHideKeyboardListener.
 */
public class KeyboardUtil {
    private final Activity activity;
    private final ViewGroup rootView;
    private final List<EditText> editTextList = new ArrayList<>();
    private final Map<EditText, Integer> keyboardTypes = new HashMap<>();
    private View keyboardLayout;
    private KeyboardView keyboardView;
    private EditText currentEditText;
    private OnHideKeyboardListener onHideKeyboardListener;

    /**
     * Without a rootView the keyboard goes to the bottom of the activity's content.
     */
    public KeyboardUtil(Activity activity, ViewGroup rootView) {
        this.activity = activity;
        this.rootView = rootView != null ? rootView : (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initKeyboard(int keyboardType, EditText... editTexts) {
        for (EditText editText : editTexts) {
            editTextList.add(editText);
            keyboardTypes.put(editText, keyboardType);
            editText.setShowSoftInputOnFocus(false);
            editText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        show(editText);
                    }
                    // The EditText still takes the touch, so it gets focus and the cursor.
                    return false;
                }
            });
        }
    }

    public void show(EditText editText) {
        currentEditText = editText;
        if (keyboardLayout == null) {
            keyboardLayout = LayoutInflater.from(activity).inflate(R.layout.include_keyboardview, rootView, false);
            keyboardView = keyboardLayout.findViewById(R.id.keyboard_view);
            keyboardView.setPreviewEnabled(false);
            keyboardView.setOnKeyboardActionListener(actionListener);
            keyboardLayout.findViewById(R.id.keyboard_top_rl).setOnClickListener(v -> hide());
            rootView.addView(keyboardLayout);
        }
        int xml = keyboardTypes.get(editText) == 11 ? R.xml.keyboard_number : R.xml.keyboard_only_number;
        keyboardView.setKeyboard(new Keyboard(activity, xml));
        keyboardLayout.setVisibility(View.VISIBLE);
        KeyboardTool.hideInputForce(activity, editText);
    }

    /**
     * Does nothing while the keyboard is not showing, so the listener hears each close once.
     */
    public void hide() {
        if (keyboardLayout == null || keyboardLayout.getVisibility() != View.VISIBLE) {
            return;
        }
        keyboardLayout.setVisibility(View.GONE);
        if (onHideKeyboardListener != null) {
            onHideKeyboardListener.onHideKeyboard(currentEditText, keyboardTypes.get(currentEditText));
        }
    }

    public List<EditText> getEditTextList() {
        return editTextList;
    }

    public void setOnHideKeyboardListener(OnHideKeyboardListener onHideKeyboardListener) {
        this.onHideKeyboardListener = onHideKeyboardListener;
    }

    private final KeyboardView.OnKeyboardActionListener actionListener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (currentEditText == null) {
                return;
            }
            Editable editable = currentEditText.getText();
            int start = Math.max(currentEditText.getSelectionStart(), 0);
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE || primaryCode == Keyboard.KEYCODE_CANCEL) {
                hide();
            } else {
                editable.insert(start, Character.toString((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    public interface OnHideKeyboardListener {
        void onHideKeyboard(EditText editText, int keyboardType);
    }
}
