/*
 * Binds rows of a single-choice device list for updating. Each row shows name, MAC, version, a
 * checkbox from isSelect, and a Glide-loaded image with a fallback chosen by device name. Tapping
 * a row marks that item selected, clears the flag on every other item, and redraws the whole list.
 * Each image view keeps its current Glide target as its tag, so the next bind of that view clears
 * the earlier request before starting a new one.
 */
package com.garnoren.sellevio.Adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.sellevio.Config.AppConfig;
import com.garnoren.sellevio.Model.BleDeviceUpdateModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.View.holder.XBaseViewHolder;

import java.util.List;

public class DeviceUpdateListAdapterV2 extends BaseQuickAdapter<BleDeviceUpdateModel, XBaseViewHolder> {

    /**
     * Image size in dp, used both for Glide's decode size and for the view's layout params in
     * showGlideImage.
     */
    final int width = 158;
    final int height = 168;

    public DeviceUpdateListAdapterV2(List<BleDeviceUpdateModel> data) {
        super(R.layout.item_device_type_update, data);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Returns the drawable mapped to deviceName in AppConfig.devImgLocalHashMap. It returns 0 for
     * a null model, an empty name, an unmapped name, or a thrown lookup, and the result becomes
     * Glide's error resource.
     */
    private int getErrImageResId(BleDeviceUpdateModel data) {
        int errImageId = 0;
        try {
            if (data == null || TextUtils.isEmpty(data.deviceName))
                return errImageId;

            Integer resIdTemp = AppConfig.devImgLocalHashMap.get(data.deviceName);
            if (resIdTemp != null) {
                errImageId = resIdTemp.intValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return errImageId;
    }

    /**
     * Sizes the view to width x height dp in pixels and then sets the drawable.
     */
    private void showGlideImage(BaseViewHolder helper, Drawable resource,BleDeviceUpdateModel item){
        ImageView imageView = helper.getView(R.id.iv_device);
        imageView.getLayoutParams().width = Tools.dip2px(getContext(), width);
        imageView.getLayoutParams().height = Tools.dip2px(getContext(), height);
        imageView.setImageDrawable(resource);
    }

    @Override
    protected void convert(XBaseViewHolder helper, BleDeviceUpdateModel item) {

        int errImageId = getErrImageResId(item);
        // override makes Glide decode at the same pixel size the view is later given, and
        // DiskCacheStrategy.DATA caches the downloaded source data.
        RequestOptions options = new RequestOptions()
                .error(errImageId)
                .override(Tools.dip2px(getContext(), width), Tools.dip2px(getContext(), height))
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        CheckBox checkBox = helper.getView(R.id.cb_status);

        helper.setText(R.id.tv_device_name, item.deviceName);
        helper.setText(R.id.tv_device_mac, "Mac：" + item.deviceAddress);
        try {

            // deviceCommVersion is shown in preference to deviceVersion, with no connection check;
            // with neither set, the text is cleared for recycled rows.
            if (!TextUtils.isEmpty(item.deviceCommVersion)) {
                helper.setText(R.id.tv_device_version, "Version：" + Tools.getShowVersion(item.deviceCommVersion));
            } else if (!TextUtils.isEmpty(item.deviceVersion)) {
                helper.setText(R.id.tv_device_version, "Version：" + Tools.getShowVersion(item.deviceVersion));
            } else {
                helper.setText(R.id.tv_device_version, "");
            }

            if (item.isSelect) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            int position = helper.getLayoutPositionX();
            // The position is stored as a string tag on the item view and parsed back to an int
            // when the row is tapped.
            helper.getItemView().setTag("" + position);

            helper.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tagPosition = Integer.parseInt("" + v.getTag());
                    // Makes the tapped row the only selected one; for example, tapping row 2 of 4
                    // leaves isSelect true only at index 2. A tag outside 0 to size-1 clears every
                    // item.
                    int size = getData().size();
                    for (int i = 0; i < size; i++) {
                        if (i == tagPosition) {
                            getData().get(i).isSelect = true;
                        } else {
                            getData().get(i).isSelect = false;
                        }
                    }

                    // A full refresh is needed because the previously selected row, wherever it
                    // is, must also redraw its checkbox.
                    notifyDataSetChanged();
                }
            });

            ImageView ivDevice = helper.getView(R.id.iv_device);
            // The tag holds the target from this view's previous bind, and clearing it cancels
            // that request so an image for an earlier item cannot arrive on the reused view.
            Object oldTarget = ivDevice.getTag();
            if (oldTarget instanceof CustomTarget) {
                Glide.with(getContext()).clear((CustomTarget<?>) oldTarget);
            }

            // into returns the target it was given, which is stored as the view's tag below.
            CustomTarget<Drawable> imageTarget = Glide.with(getContext()).load(item.imageUrl)
                    .apply(options)
                    .into(new CustomTarget<Drawable>() {


                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            // Unlike the selection list, these callbacks apply drawables without a
                            // position check and rely on the clear above to stop stale loads.
                            showGlideImage(helper,resource,item);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            LogUtilApp.log("---onLoadCleared");
                            // Runs when Glide releases this target, including when the next bind
                            // of this view clears it.
                            ivDevice.setImageDrawable(placeholder);
                        }


                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            LogUtilApp.log("---onLoadFailed");
                            // Shows the name-based fallback at the same fixed size as a loaded
                            // image.
                            showGlideImage(helper,errorDrawable,item);
                        }
                    });
            // Storing the target here is what lets the next bind of this view find and clear it.
            ivDevice.setTag(imageTarget);


        } catch (Exception e) {
            // Any exception while binding is printed; parts of the row after the failing step keep
            // their earlier values.
            e.printStackTrace();
        }

    }


}
