/*
 * Connects CameraModeFragment's layout to its fields and clicks. The constructor resolves each
 * required id, type-checks the view and stores five of the views in the fragment's fields. It
 * sends clicks from five views to the fragment's single onViewClicked and keeps those views in
 * this binding. unbind must follow the constructor exactly once: it clears the fragment's view
 * fields and detaches every listener added here.
 */
package com.garnoren.sellevio.Fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garnoren.sellevio.R;

public class CameraModeFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the bound/unbound flag; unbind throws once this is null.
     */
    public CameraModeFragment target;

    /**
     * These five views are held only so that unbind can remove the click listeners it set.
     */
    public View viewBack;

    public View viewFps;

    public View viewLoop;

    public View viewRecord;

    public View viewMenu;

    public CameraModeFragment_ViewBinding(final CameraModeFragment target, View source) {
        this.target = target;

        View view;
        // When a view is both a field and a click source, findRequiredView runs first and castView
        // then checks the same object. One lookup therefore gives both the typed field and the
        // view that gets the listener.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        viewBack = view;
        // Every listener here goes to the same onViewClicked, which tells the clicks apart by the
        // id of the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // etPcs and tvFps are bound as plain fields with no click handling.
        target.etPcs = Utils.findRequiredViewAsType(source, R.id.et_pcs, "field 'etPcs'", EditText.class);
        target.tvFps = Utils.findRequiredViewAsType(source, R.id.tv_fps, "field 'tvFps'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_fps, "field 'llFps' and method 'onViewClicked'");
        // Views whose result is not stored are only looked up and type-checked
        Utils.castView(view, R.id.ll_fps, "field 'llFps'", LinearLayout.class);
        viewFps = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPlaytime = Utils.findRequiredViewAsType(source, R.id.tv_playtime, "field 'tvPlaytime'", TextView.class);
        // The loop checkbox is only checked for type here, not stored; clicks are taken on the
        // enclosing ll_loop row instead.
        Utils.findRequiredViewAsType(source, R.id.cb_loop, "field 'cbLoop'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.ll_loop, "field 'llLoop' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_loop, "field 'llLoop'", LinearLayout.class);
        viewLoop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // ivRecord is the only view after ivBack that is both stored in the fragment and
        // clickable.
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        viewRecord = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_menu, "field 'llMenu' and method 'onViewClicked'");
        Utils.castView(view, R.id.ll_menu, "field 'llMenu'", LinearLayout.class);
        viewMenu = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is copied to a local and the field is nulled first, so a second call throws
        // IllegalStateException before touching anything.
        CameraModeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // These are the same five fields assigned in the constructor.
        target.ivBack = null;
        target.etPcs = null;
        target.tvFps = null;
        target.tvPlaytime = null;
        target.ivRecord = null;

        // The listeners capture the fragment. Clearing them keeps the views, if they live on, from
        // holding the fragment after unbind.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewFps.setOnClickListener(null);
        viewFps = null;
        viewLoop.setOnClickListener(null);
        viewLoop = null;
        viewRecord.setOnClickListener(null);
        viewRecord = null;
        viewMenu.setOnClickListener(null);
        viewMenu = null;
    }
}
