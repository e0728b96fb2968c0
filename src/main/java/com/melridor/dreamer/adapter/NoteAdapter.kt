/*
 * Shows the note text of each NoteEntity in the tvNote view. A null entity or note is passed
 * straight to setText.
 */
package com.melridor.dreamer.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.melridor.dreamer.R
import com.melridor.dreamer.bean.NoteEntity

class NoteAdapter protected constructor() : BaseQuickAdapter<NoteEntity, BaseViewHolder>(0) {
    override fun convert(helper: BaseViewHolder?, entity: NoteEntity?) {
        helper?.setText(R.id.tvNote, entity?.note)
    }
}
