/*
 * Pairs a linked-group success count with a list of selected entries to report back.
 */
package com.zennoria.meeting.call.ui.social

import com.dornemex.eas.eclite.model.PersonDetail

data class RelateGroupResult(
        val relateSuccessCount: Int,
        val relateErrorList: List<PersonDetail>
)
