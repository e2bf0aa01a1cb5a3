/*
 * Abstract base fragment that inflates getContentViewId and, once the view exists, runs the
 * init(View), init(Bundle) and loadData hooks in that order. It keeps its own cached loading
 * dialog and posts show and hide work to the host activity's UI thread. A custom keyboard held in
 * keyboardUtil is hidden when a touch falls outside its edit fields. There is also a plain alert
 * helper and a ParamSameDialog helper.
 */
package com.garnoren.sellevio.Base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import cc.cloudist.acplibrary.ACProgressConstant;
import cc.cloudist.acplibrary.ACProgressFlower;

import com.tordetia.keyboard.KeyboardTool;
import com.tordetia.keyboard.KeyboardUtil;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.View.dialog.CommonDialog;
import com.garnoren.sellevio.View.dialog.ParamSameDialog;

import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    /**
     * Holds the latest dialog from showParamSameDialog so that its confirm callback can cancel it.
     */
    private ParamSameDialog paramSameDialog;

    protected abstract int getContentViewId();

    private boolean injected = false;

    /**
     * Null here until a subclass sets it; while it is null, customEditViewIds returns null and the
     * custom keyboard is never hidden.
     */
    protected KeyboardUtil keyboardUtil = null;

    private ACProgressFlower dialog = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        injected = true;
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        View rootView = inflater.inflate(getContentViewId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: views are bound first, then saved state is read, then data is loaded.
        init(view);
        init(savedInstanceState);
        loadData();
    }

    protected void init(View view) { }

    protected void init(Bundle savedInstanceState) { }

    public void loadData(){}

    public ACProgressFlower loading() {
        // Built on the host activity; each call makes a new dialog, and only the one showLoading
        // stores is cached.
        ACProgressFlower dialog = new ACProgressFlower.Builder(getActivity())
                .direction(ACProgressConstant.DIRECT_CLOCKWISE)
                .themeColor(Color.WHITE)
                .fadeColor(Color.DKGRAY).build();
        dialog.setCancelable(true);
        return dialog;
    }

    public void Alert(
            Activity parent,
            String message) {
        CommonDialog.Builder builder = new CommonDialog.Builder(parent);
        builder.setMessage(message);
        // The confirm listener has an empty body.
        builder.setPositiveButton(getString(R.string.comfier),
                new CommonDialog.OnClickEnterListener() {

                    @Override
                    public void onClick() {

                    }
                });
        builder.create().show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The hook runs after the base teardown and lets subclasses release objects tied to the
        // view.
        onDestroyViewStart();
    }

    protected void onDestroyViewStart(){}

    public void hideInputKeyboardCustom(View view,MotionEvent event){
        // Acts only when the view is one of the keyboard's edit fields and the touch lands outside
        // all of them; then the custom keyboard hides and the field loses focus.
        if(KeyboardTool.isFocusEditText(view,customEditViewIds())){
            if(!KeyboardTool.isTouchView(customEditViewIds(), event)){
                if(keyboardUtil != null) {
                    keyboardUtil.hide();
                }
                view.clearFocus();
            }
        }

    }

    public void setHintKeyboardView(View view){

    }

    protected View[] customEditViewIds(){
        if(keyboardUtil == null){
            return null;
        }
        try {
            // Copies the keyboard's edit-text list into an array; any exception gives null.
            return keyboardUtil.getEditTextList().toArray(new View[keyboardUtil.getEditTextList().size()]);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public boolean notNull(List<?> list) {
        return list != null && list.size() != 0;
    }

    protected void showParamSameDialog(){
        // Skipped when there is no context. Each call builds a new dialog and replaces the stored
        // one.
        if(getContext() !=null) {
            paramSameDialog = new ParamSameDialog(getContext(), new ParamSameDialog.OnActionListener() {
                @Override
                public void onEnter() {
                    if(paramSameDialog !=null) {
                        paramSameDialog.cancel();
                    }
                }
            });
            paramSameDialog.show();
        }
    }

    /**
     * When the fragment is detached, getActivity() is null. The resulting exception is caught and
     * printed, so nothing is shown. Nor is anything shown once the activity is finishing.
     */
    protected void showLoading() {
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (dialog == null) {
                        dialog = loading();
                    }
                    if (!dialog.isShowing()) {
                        dialog.show();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    protected void hideLoading(){
        try {
            // Unlike showLoading, this has no finishing check; on a detached fragment getActivity
            // is null, and the resulting exception is caught and printed.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
