/*
 * Captures what the running test app shows, for reports written to disk. windows gathers the root
 * views of the shown windows from WindowManagerGlobal, and visibleTexts walks them for non-empty
 * texts. picture draws the activity's window and the windows over it into one bitmap. write saves
 * those texts, the last Robolectric toast and the path of the picture to screen.txt next to
 * screen.png. It returns the same text.
 */
package com.garnoren.sellevio;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * What the screen shows: the activity in front, the texts visible in its window and in the
 * windows over it (dialogs, popups), the last toast, and a picture of them all (needs
 * GraphicsMode NATIVE).
 */
public class ScreenReport {

    /** Root views of the app's windows, bottom first: the activity's, then dialogs and popups. */
    public static List<View> windows() {
        List<View> roots = new ArrayList<>();
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        for (String name : global.getViewRootNames()) {
            View root = global.getRootView(name);
            // Windows that are still registered but not shown, such as a dismissed popup, are left
            // out. isShown also needs the view to be attached.
            if (root != null && root.isShown()) {
                roots.add(root);
            }
        }
        return roots;
    }

    /** The texts shown in every visible window, in drawing order. */
    public static List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        for (View root : windows()) {
            collectTexts(root, texts);
        }
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown checks every ancestor too, so a hidden subtree is skipped as a whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and EditTexts extend TextView, so their labels and entries are collected as
        // well.
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            // A text made only of whitespace is empty after trim and is dropped.
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window with the windows over it, each placed by its gravity. */
    public static Bitmap picture(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Before layout the decor can be 0 by 0, and Bitmap.createBitmap rejects a zero size, so
        // each side is at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : windows()) {
            // Windows other than the decor are drawn only when they carry
            // WindowManager.LayoutParams, since their place is read from those.
            if (root != decor && !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) {
                continue;
            }
            int left = 0;
            int top = 0;
            if (root != decor) {
                WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    // A dimming window darkens everything drawn so far with black at an alpha of
                    // dimAmount times 255; a dimAmount of 0.5 gives 127.
                    canvas.drawColor(Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                // Only vertical gravity is honoured: each window is centred across and shifted by
                // x. TOP puts it at y; anything else centres it plus y. A 200 px high dialog on a
                // 1480 px bitmap with y of 0 starts at (1480 - 200) / 2 = 640.
                int vertical = params.gravity & Gravity.VERTICAL_GRAVITY_MASK;
                left = (bitmap.getWidth() - root.getWidth()) / 2 + params.x;
                top = vertical == Gravity.TOP ? params.y : (bitmap.getHeight() - root.getHeight()) / 2 + params.y;
            }
            // save and restore stop one window's translation from moving the next one.
            canvas.save();
            canvas.translate(left, top);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }

    /**
     * Writes screen.txt (activity, visible texts, last toast) and screen.png into dir, and prints
     * the text.
     */
    public static String write(Activity activity, File dir) throws IOException {
        StringBuilder report = new StringBuilder();
        report.append("Activity: ").append(activity.getClass().getName()).append('\n');
        report.append("Visible texts:\n");
        for (String text : visibleTexts()) {
            // Lines after the first in a multi-line text get the same two-space indent.
            report.append("  ").append(text.replace("\n", "\n  ")).append('\n');
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            report.append("Last toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        // Creates dir and any missing parents before the PNG and the text file are written into
        // it.
        dir.mkdirs();
        File png = new File(dir, "screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so Bitmap.compress ignores the quality of 100.
            picture(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        report.append("Screenshot: ").append(png.getPath()).append('\n');
        Files.write(new File(dir, "screen.txt").toPath(), report.toString().getBytes(StandardCharsets.UTF_8));
        System.out.print(report);
        return report.toString();
    }
}
