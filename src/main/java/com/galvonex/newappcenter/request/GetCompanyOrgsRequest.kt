/*
 * Sends an empty JSON object and reads the reply as an array of departments through
 * GetOrgDetailRequest.parseOrgs, so both requests share one reply format.
 */
package com.galvonex.newappcenter.request

import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.OrgDetail

/**
 * Every department of the enterprise (department picker).
 */
class GetCompanyOrgsRequest(listener: Response.ResponseCallback<List<OrgDetail>>) :
        PureJSONRequest<List<OrgDetail>>(UrlUtils.buildUrl("/gateway/contact/org/list"), listener) {

    override fun getPureJSON(): String = "{}"

    /**
     * A reply of JSON null gives an empty list, and malformed text becomes a ParseException.
     */
    @Throws(ParseException::class)
    override fun parse(result: String): List<OrgDetail> = GetOrgDetailRequest.parseOrgs(result)
}
