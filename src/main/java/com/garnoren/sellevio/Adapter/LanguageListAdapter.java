/*
 * Lists language names with a check box on each row, checking only the row whose text equals the
 * name last passed to setCheck.
 */
package com.garnoren.sellevio.Adapter;

import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.garnoren.sellevio.R;

import java.util.List;

public class LanguageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String checkId = "";

    public LanguageListAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    /**
     * Rebinds every row, so the previously checked box clears as the new one is set; passing null
     * makes convert throw.
     */
    public void setCheck(String languageName) {
        checkId = languageName;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name,item);
        CheckBox checkBox = helper.getView(R.id.cb);
        // Both branches set the box, because a reused row otherwise keeps the state of its
        // previous item.
        if(checkId.equals(item)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
    }
}
