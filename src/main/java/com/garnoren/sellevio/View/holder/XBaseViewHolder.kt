/*
 * Extends BaseViewHolder with public methods that return its layout position and item view and set
 * whether it can be recycled.
 */
package com.garnoren.sellevio.View.holder

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder

open class XBaseViewHolder(view: View): BaseViewHolder(view) {

    fun getLayoutPositionX() = layoutPosition

    fun getItemView() = itemView

    /**
     * RecyclerView counts false calls, so each false needs a matching true before the holder can
     * be recycled again.
     */
    fun setIsRecyclableX(b:Boolean){
        setIsRecyclable(b)
    }
}
