/*
 * Shows each SceneListData as a row with its scene name, and its time followed by the localized
 * R.string.second text.
 */
package com.garnoren.sellevio.Adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.sellevio.Model.SceneListData;
import com.garnoren.sellevio.R;

import java.util.List;

public class SceneListAdapter extends BaseQuickAdapter<SceneListData, BaseViewHolder> {

    public SceneListAdapter(int layoutResId, @Nullable List<SceneListData> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SceneListData item) {
        helper.setText(R.id.tv_scene_name,item.getSceneName());
        // The suffix is appended with no separator, so a time of 5 shows as 5 directly followed by
        // that string.
        helper.setText(R.id.tv_scene_time,item.getSceneTime()+getContext().getString(R.string.second));
    }
}
