/*
 * Presents a short list of FocusStepModel entries as if it were endless by reporting MaxValue rows
 * and mapping each row back to an entry with a modulo. The constructor computes MIDDLE, a row near
 * the centre that maps to the first entry, so scrolling can start there with room in both
 * directions. Each row gets the same in-section icon whatever its entry.
 */
package com.garnoren.sellevio.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garnoren.sellevio.Model.FocusStepModel;
import com.garnoren.sellevio.R;

import java.util.List;

public class FocusScrollStepAdapter  extends RecyclerView.Adapter<FocusScrollStepAdapter.FocusScrollViewAdapterHolder>  {
    public static final int MaxValue = 10000;
    public static final int HALF_MAX_VALUE = MaxValue/2;
    /**
     * Static, so the most recently constructed adapter sets it for every user. Example with 3
     * entries: 5000 % 3 = 2, so MIDDLE is 4998, and 4998 % 3 = 0 maps to the first entry.
     */
    public  static  int MIDDLE;

    private List<FocusStepModel> placeItems;
    private Context context;


    /**
     * An empty list makes the modulo below throw ArithmeticException.
     */
    public FocusScrollStepAdapter(Context context,List<FocusStepModel> placeItems) {
        this.context=context;
        this.placeItems=placeItems;
        // 中间位置对齐到列表长度的整数倍，使初始位置对应第一个元素
        MIDDLE = (HALF_MAX_VALUE - (HALF_MAX_VALUE % placeItems.size()));
    }

    @NonNull
    @Override
    public FocusScrollViewAdapterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_sv, parent, false);
        return new FocusScrollViewAdapterHolder(v);
    }

    @Override
    public int getItemCount() {
        return MaxValue;
    }

    @Override
    public void onBindViewHolder(@NonNull FocusScrollViewAdapterHolder holder, int position) {
        holder.bindPlace(getItem(position), context, position);
    }

    public static  class FocusScrollViewAdapterHolder extends RecyclerView.ViewHolder {
        private View ll_layout;


        private ImageView iv_inSection;


        public FocusScrollViewAdapterHolder(View view) {
            super(view);
            this.ll_layout= view.findViewById(R.id.ll_layout);

            this.iv_inSection = view.findViewById(R.id.iv_inSection);

        }

        @SuppressLint("ResourceType")
        public void bindPlace(FocusStepModel placeItem, final Context context, int position) {
            iv_inSection.setBackgroundResource(  R.mipmap.icon_focus_insection);
        }
    }
    private FocusStepModel getItem(int position) {
        // Example with 3 entries: row 4999 reads entry 4999 % 3 = 1.
        return placeItems.get(position % placeItems.size());
    }
}
