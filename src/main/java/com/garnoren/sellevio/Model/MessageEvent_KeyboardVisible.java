/*
 * Carries one keyboard-visibility flag, set at construction and exposed as a public field.
 */
package com.garnoren.sellevio.Model;

public class MessageEvent_KeyboardVisible {
    public boolean isVisible;

    public MessageEvent_KeyboardVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }
}
