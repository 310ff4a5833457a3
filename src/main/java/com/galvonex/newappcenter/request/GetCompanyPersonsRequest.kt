/*
 * Posts an empty JSON object and turns the reply, a JSON array, into PersonDetail objects one
 * element at a time, in reply order.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.dornemex.eas.eclite.model.PersonDetail
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import org.json.JSONArray

/**
 * Every person of the enterprise (person picker).
 */
class GetCompanyPersonsRequest(listener: Response.ResponseCallback<List<PersonDetail>>?) :
        PureJSONRequest<List<PersonDetail>>(UrlUtils.buildUrl("/gateway/contact/person/list"), listener) {

    override fun getPureJSON(): String = "{}"

    @Throws(ParseException::class)
    override fun parse(result: String): List<PersonDetail> {
        // Any failure becomes a single ParseException, whether the reply is not an array or
        // PersonDetail.fromJson rejects one element, so one bad entry fails the whole list.
        return try {
            val array = JSONArray(result)
            val list = ArrayList<PersonDetail>()
            for (i in 0 until array.length()) {
                list.add(PersonDetail.fromJson(array.getJSONObject(i)))
            }
            list
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
