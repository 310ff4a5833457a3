package com.zennoria.meeting.call.request

import com.galvonex.networksdk.network.Response
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Maps a user status response to its model, falling back to the error instance
 * when the request failed or returned no result.
 */
object MeetingUserStatusMapper : Function<Response<MeetingUserStatusListModel>, Observable<MeetingUserStatusListModel>> {
    /**
     * Delegates so the mapping works both as a Function and as a direct call.
     */
    override fun apply(t: Response<MeetingUserStatusListModel>): Observable<MeetingUserStatusListModel> {
        return toObservable(t)
    }

    fun toObservable(meetingUserStatusListModelResponse: Response<MeetingUserStatusListModel>): Observable<MeetingUserStatusListModel> {
        // A successful response with a null result still takes the error branch, so callers never
        // receive a null model.
        return (if (meetingUserStatusListModelResponse.isSuccess && null != meetingUserStatusListModelResponse.result) {
            meetingUserStatusListModelResponse.result
        } else {
            MeetingUserStatusListModel.createErrorInstance()
        }).let { Observable.just(it) }
    }
}
