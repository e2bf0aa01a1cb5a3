/*
 * Binds rows of a device-selection list. Each row shows name, MAC, a version (only when
 * ZPConnectHelper reports the address connected), a checkbox from isConnect, and an image loaded
 * by Glide with a local fallback chosen by device name. Taps pass the model, stored as the item
 * view's tag, to the registered OnClickDeviceListener. Each image load records the row's position
 * on the image view so that late Glide callbacks for a view since rebound elsewhere are dropped.
 * onAttachedToRecyclerView must run before any bind, because it sets the activity that the
 * one-time guide on row 0 needs.
 */
package com.garnoren.sellevio.Adapter;

import android.app.Activity;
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
import com.garnoren.sellevio.Activity.SelectedTypeActivityNew;
import com.garnoren.sellevio.Config.AppConfig;
import com.garnoren.sellevio.Model.BleDeviceModel;
import com.garnoren.sellevio.R;
import com.garnoren.sellevio.Utils.GuidePageHelper;
import com.garnoren.sellevio.Utils.LogUtilApp;
import com.garnoren.sellevio.Utils.Tools;
import com.garnoren.sellevio.Utils.ZPConnectHelper;
import com.garnoren.sellevio.View.holder.XBaseViewHolder;

public class DeviceTypeListAdapterNew extends BaseQuickAdapter<BleDeviceModel, XBaseViewHolder> {
    /**
     * Set in onAttachedToRecyclerView; the cast means the context must be a
     * SelectedTypeActivityNew, or attaching throws ClassCastException.
     */
    private Activity activity;
    /**
     * May stay null; both click paths check it before calling.
     */
    private OnClickDeviceListener listener;

    /**
     * Image size in dp, converted to pixels with Tools.dip2px each time an image is shown.
     */
    final int width = 158;
    final int height = 168;
    /**
     * Latches true the first time an unchecked row at position 0 is bound, so the guide check runs
     * at most once per adapter instance.
     */
    private boolean isFlag = false;


    public DeviceTypeListAdapterNew() {
        super(R.layout.item_device_type_new);
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        activity = (SelectedTypeActivityNew) getContext();
    }

    /**
     * Looks up a bundled drawable for the device name in AppConfig.devImgLocalHashMap. It returns
     * 0 for a null model, an empty name, an unmapped name, or a thrown lookup, and the result is
     * handed to Glide as the error resource.
     */
    private int getErrImageResId(BleDeviceModel data) {
        int errImageId = 0;
        try {
            if (data == null || TextUtils.isEmpty(data.name))
                return errImageId;

            Integer resIdTemp = AppConfig.devImgLocalHashMap.get(data.name);
            if (resIdTemp != null) {
                errImageId = resIdTemp.intValue();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return errImageId;
    }

    /**
     * Forces the image view to width x height dp in pixels before setting the drawable, so loaded
     * and fallback images occupy the same size.
     */
    private void showGlideImage(BaseViewHolder helper, Drawable resource) {
        ImageView imageView = helper.getView(R.id.iv_device);
        imageView.getLayoutParams().width = Tools.dip2px(getContext(), width);
        imageView.getLayoutParams().height = Tools.dip2px(getContext(), height);
        imageView.setImageDrawable(resource);
    }

    @Override
    protected void convert(XBaseViewHolder helper, BleDeviceModel item) {


        LogUtilApp.log("--bleDevice-item:" + item.name);

        int errImageId = getErrImageResId(item);
        // error(errImageId) supplies the name-based fallback for failed loads, and
        // DiskCacheStrategy.DATA caches the downloaded source data rather than decoded results.
        RequestOptions options = new RequestOptions()
                .error(errImageId)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        CheckBox checkBox = helper.getView(R.id.cb_status);

        helper.setText(R.id.tv_device_name, item.name);
        helper.setText(R.id.tv_device_mac, "Mac：" + item.address);
        try {

            // 判断是否连接成功
            if (ZPConnectHelper.getInstance().isConnectWithAddress(item.address)) {
                // commVersion is preferred over version; otherwise the text is cleared so a
                // recycled view does not keep another device's version.
                if (!TextUtils.isEmpty(item.commVersion)) {
                    helper.setText(R.id.tv_device_version, "Version：" + Tools.getShowVersion(item.commVersion));
                } else if (!TextUtils.isEmpty(item.version)) {
                    helper.setText(R.id.tv_device_version, "Version：" + Tools.getShowVersion(item.version));
                } else {
                    helper.setText(R.id.tv_device_version, "");
                }
            } else {
                helper.setText(R.id.tv_device_version, "");
            }


            // The model is kept on the item view so both click handlers read whatever model is
            // bound to that view at tap time; each rebind overwrites it.
            helper.getItemView().setTag(item);

            helper.getItemView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtilApp.log("点击了itemView");
                    BleDeviceModel model = (BleDeviceModel) v.getTag();
                    if (listener != null) {
                        listener.onClickDevice(model);
                    }
                }
            });

            // The position is saved on the image view under R.id.image_id and compared in each
            // callback. For example, a load started for position 3 that finishes after the view
            // was rebound for position 9 is ignored.
            final int position = helper.getLayoutPositionX();
            helper.getView(R.id.iv_device).setTag(R.id.image_id,position);
            Glide.with(getContext()).load(item.imageUrl)
                    .apply(options)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            int tag = (int) helper.getView(R.id.iv_device).getTag(R.id.image_id);
                            if (position != tag) return;
                            showGlideImage(helper,resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            // The released image must no longer be drawn by the row it was shown in.
                            ImageView ivDevice = helper.getView(R.id.iv_device);
                            if (position == (int) ivDevice.getTag(R.id.image_id)) ivDevice.setImageDrawable(placeholder);
                        }


                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Calls the base implementation, then shows the fallback at the fixed
                            // size, again only if the view still holds the same position.
                            super.onLoadFailed(errorDrawable);
                            int tag = (int) helper.getView(R.id.iv_device).getTag(R.id.image_id);
                            if (position != tag) return;
                            showGlideImage(helper,errorDrawable);
                        }
                    });


            //设置设备连接状态
            if (item.isConnect) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }


            // Only the row at position 0 qualifies, and only while it is unchecked, i.e. while
            // item.isConnect is false.
            if (!checkBox.isChecked() && helper.getLayoutPositionX() == 0 && !isFlag) {
                isFlag = true;
                // If guide mode is off at this moment the flag is still set, so the guide is not
                // offered on later binds.
                if (GuidePageHelper.getInstance().isGuide()) {
                    GuidePageHelper.getInstance().showGuide(GuidePageHelper.GuidePageIndex.SelectDevice, helper.getItemView(), activity, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the model from the item view at tap time and reports it
                            // through onClickDeviceGuide rather than onClickDevice.
                            BleDeviceModel model = (BleDeviceModel) helper.getItemView().getTag();
                            LogUtilApp.log("---model:" + model);
                            if (listener != null) {
                                listener.onClickDeviceGuide(model);
                            }
                        }
                    });


                }
            }


        } catch (Exception e) {
            // Any exception while binding is printed, and the rest of the row's binding is
            // skipped.
            e.printStackTrace();
        }

    }


    /**
     * Replaces any earlier listener; passing null disables both callbacks.
     */
    public void setOnClickDeviceListener(OnClickDeviceListener listener) {
        this.listener = listener;
    }

    /**
     * onClickDevice handles ordinary row taps, while onClickDeviceGuide handles taps made through
     * the guide overlay on row 0.
     */
    public interface OnClickDeviceListener {
        void onClickDevice(BleDeviceModel model);

        void onClickDeviceGuide(BleDeviceModel model);
    }
}
