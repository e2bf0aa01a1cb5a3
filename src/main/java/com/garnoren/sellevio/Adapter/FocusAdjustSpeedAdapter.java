/*
 * Binds a list of FocusAdjustSpeedModel entries to rows that each show a point label, a vertical
 * seek bar and a text field for a speed from 0 to 100. A user change from either the seek bar or
 * the text field is written into the shared list entry as speedProgress, clears isOriginalColor
 * and is reported through changePointSpeed on the listener set with setSwitchPointIndexListener.
 * onBindViewHolder first calls bindPlace to show the model, then installs the listeners for that
 * position. The first row hides its percent label, and the last row hides its text field and seek
 * bar area.
 */
package com.garnoren.sellevio.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.VerticalRangeSeekBar;
import com.garnoren.sellevio.Model.FocusAdjustSpeedModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.View.FocusAdjustSpeedPWHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter keeps the caller's list itself rather than a copy and edits its entries in place, so
 * anyone else holding that list sees speed changes at once.
 */
public class FocusAdjustSpeedAdapter extends RecyclerView.Adapter<FocusAdjustSpeedAdapter.FocusScrollViewAdapterHolder> {

    private List<FocusAdjustSpeedModel> dataList;
    private Context context;
    /**
     * Optional; both callbacks check it for null, so until it is set, changes are only stored in
     * the models.
     */
    private FocusAdjustSpeedPWHelper.OnSwitchPointIndexListener listener;
    private List<EditText> etList = new ArrayList<>();


    public FocusAdjustSpeedAdapter(Context context, List<FocusAdjustSpeedModel> placeItems) {
        this.context = context;
        this.dataList = placeItems;
        etList.clear();
    }

    @NonNull
    @Override
    public FocusScrollViewAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_adjust, parent, false);
        return new FocusScrollViewAdapterHolder(v);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull FocusScrollViewAdapterHolder holder, final int position) {
        // Binding runs before this position's listeners are attached, and the text watcher only
        // listens while the field has focus, so the text and progress set here are not written
        // back into the model.
        holder.bindPlace(dataList, context, position);
        // The label carries its row position as a tag so the click handler can read it back from
        // the view.
        holder.tv_point_num.setTag(position);

        holder.tv_point_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int pointIndex = (int) v.getTag();
            }
        });
        // The row position is kept on the bar as a tag and read back in onRangeChanged to pick the
        // model entry.
        holder.rsbSpeed.setTag(position);
        holder.rsbSpeed.setOnRangeChangedListener(new OnRangeChangedListener() {
            private int speedValue;

            @Override
            public void onRangeChanged(RangeSeekBar view, float minRange, float maxRange, boolean isFromUser) {
                // Only user-driven changes are stored; changes reported with isFromUser false are
                // skipped.
                if (isFromUser) {
                    // The lower thumb value is the row's speed, turned into an int by
                    // Tools.getIntDecimal.
                    speedValue = Tools.getIntDecimal(minRange);

                    // Mirrors the value into the text field; this reaches the text watcher only if
                    // the field has focus at that moment.
                    holder.etSpeed.setText(speedValue + "");
                    int pointIndex = (int) view.getTag();
                    // Guards against a tag past the end of the list, e.g. when the list shrank
                    // before the row was rebound.
                    if (pointIndex < dataList.size()) {
                        dataList.get(pointIndex).speedProgress = speedValue;
                        if (dataList.get(position).isOriginalColor) {
                            dataList.get(position).isOriginalColor = false;
                            // A full refresh happens only on a row's first change, so bindPlace
                            // repaints its bar from gray to green; later drags on the same row
                            // skip the rebuild.
                            notifyDataSetChanged();
                        }
                        if (listener != null) listener.changePointSpeed(position, speedValue);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        // A recycled holder still carries the watcher from its previous binding in its tag;
        // removing it first stops that watcher from writing the old position's entry.
        if (holder.etSpeed.getTag() instanceof TextWatcher) {
            holder.etSpeed.removeTextChangedListener((TextWatcher) holder.etSpeed.getTag());
        }
        // The watcher captures this binding's position, so it always writes to the row it was
        // bound for.
        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Starts at 100, so text that fails to parse still stores and reports 100 in the
                // finally block, while cleared text returns early and changes nothing. Example:
                // "150" is stored as 100 and "-5" as 0.
                int result = 100;
                if (TextUtils.isEmpty(s.toString())) return;
                try {
                    result = Integer.parseInt(s.toString());
                    if (result < 0) result = 0;
                    if (result > 100)
                        result = 100;

                } catch (Exception exception) {
                    exception.printStackTrace();
                } finally {
                    // The finally block runs after a caught parse failure as well as after a
                    // normal parse.
                    if (position < dataList.size()) {
                        dataList.get(position).speedProgress = result;
                        // Unlike the seek bar path, no refresh is requested here, so the bar's
                        // color changes only on the row's next bind.
                        if (dataList.get(position).isOriginalColor) {
                            dataList.get(position).isOriginalColor = false;
                        }
                    }
                    if (listener != null) listener.changePointSpeed(position, result);
                }
            }
        };

        // Attaching the watcher only on focus and detaching it on blur keeps programmatic setText
        // calls on an unfocused field from changing the model.
        holder.etSpeed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                TextWatcher tw = textWatcher;
                if (hasFocus) {
                    et.addTextChangedListener(tw);
                } else {
                    et.removeTextChangedListener(tw);
                }
                // The content description holds this row's position as text, set at the end of
                // binding; here it is used only for the log line.
                final int pos = Integer.parseInt(v.getContentDescription() + "");
                LogUtilApp.log("---hasFocus:" + hasFocus+","+pos);
            }
        });
        // Storing the watcher in the tag lets the next binding of this holder find and remove it.
        holder.etSpeed.setTag(textWatcher);
        holder.etSpeed.setContentDescription(position + "");
    }

    public void setSwitchPointIndexListener(FocusAdjustSpeedPWHelper.OnSwitchPointIndexListener onSwitchPointIndexListener) {
        listener = onSwitchPointIndexListener;
    }


    /**
     * Walks the view tree depth first, giving every view that is not an EditText (containers
     * included) a touch listener that hides the soft keyboard. The listener returns false, so each
     * touch still reaches the view's own handling. The context must be an Activity, or the cast
     * fails with ClassCastException.
     */
    private void setHintKeyboardView(View view) {
        // 初始化非输入框的触摸事件
        if (!(view instanceof EditText)) {//隐藏键盘
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Tools.hideSoftKeyboard((Activity) context);
                    return false;
                }
            });
        }

        //如果是容器，递归调用，给内部非输入框的view设置点击事件
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View innerView = ((ViewGroup) view).getChildAt(i);
                setHintKeyboardView(innerView);
            }
        }
    }

    /**
     * Looks up the row's child views once per inflated row so each bind reuses them.
     */
    public static class FocusScrollViewAdapterHolder extends RecyclerView.ViewHolder {
        private TextView tv_point_num;
        private RelativeLayout rlSeek;
        private TextView tvPercent;
        private VerticalRangeSeekBar rsbSpeed;


        private EditText etSpeed;


        public FocusScrollViewAdapterHolder(View view) {
            super(view);
            this.tv_point_num = view.findViewById(R.id.tv_point_num);
            this.tvPercent = view.findViewById(R.id.tv_percent);
            this.rlSeek = view.findViewById(R.id.rl_seek);
            this.rsbSpeed = view.findViewById(R.id.rsb_speed);
            this.etSpeed = view.findViewById(R.id.et_speed);
        }


        @SuppressLint("ResourceType")
        public void bindPlace(List<FocusAdjustSpeedModel> dataList, final Context context, int position) {
            // The list size is used only to recognise the last row.
            int size = dataList.size();
            FocusAdjustSpeedModel model = dataList.get(position);

            tv_point_num.setText(model.name + "");
            LogUtilApp.log("---bindPlace:" + model.toString());
            // INVISIBLE keeps the first row's label space in the layout; the last row uses GONE
            // for the field but INVISIBLE for the seek area.
            if (position == 0) {
                tvPercent.setVisibility(View.INVISIBLE);

            } else {
                tvPercent.setVisibility(View.VISIBLE);
            }
            if (position == size - 1) {
                etSpeed.setVisibility(View.GONE);
                rlSeek.setVisibility(View.INVISIBLE);
            } else {
                etSpeed.setVisibility(View.VISIBLE);
                rlSeek.setVisibility(View.VISIBLE);
            }
            // Colors and backgrounds are set only on API 23 and above; older devices keep whatever
            // the layout or a previous binding left.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (model.isPoint) {
                    tv_point_num.setTextColor(context.getResources().getColor(R.color.light_green, null));
                    tv_point_num.setBackground(context.getResources().getDrawable(R.drawable.shape_circlecorner_bg10, null));
                } else {
                    tv_point_num.setTextColor(context.getResources().getColor(R.color.background, null));
                    tv_point_num.setBackground(context.getResources().getDrawable(R.drawable.shape_circlecorner_bg4, null));
                }
            }
            rsbSpeed.setProgress(model.speedProgress);

            etSpeed.setText(model.speedProgress + "");
            // Moves the cursor to the end of the shown number.
            etSpeed.setSelection(etSpeed.getText().length());

            // The bar stays gray until the user first changes this row's speed.
            if (model.isOriginalColor)
                rsbSpeed.setProgressDrawableId(R.color.c_sb_gray);
            else rsbSpeed.setProgressDrawableId(R.color.light_green);

            // A disabled model blocks both ways of editing the speed.
            rsbSpeed.setEnabled(model.isEnable);
            etSpeed.setEnabled(model.isEnable);
        }


    }


}
