/*
 * Posts an empty JSON object and uses Gson to read the reply as a list of role tags, each with an
 * id and a rolename.
 */
package com.galvonex.newappcenter.request

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.CompanyRoleTagInfo

/**
 * Every role tag of the signed-in user's company; the server knows the company from the sign-in.
 */
class GetCompanyRoleTagByTokenReq(listener: Response.ResponseCallback<List<CompanyRoleTagInfo>>) :
        PureJSONRequest<List<CompanyRoleTagInfo>>(UrlUtils.buildUrl("/gateway/contact/roletag/list"), listener) {

    override fun getPureJSON(): String = "{}"

    @Throws(ParseException::class)
    override fun parse(result: String): List<CompanyRoleTagInfo> {
        return try {
            // The TypeToken keeps the element type at run time. Gson returns null for a JSON null
            // reply, which becomes an empty list, and malformed JSON becomes a ParseException.
            Gson().fromJson<ArrayList<CompanyRoleTagInfo>>(result, object : TypeToken<ArrayList<CompanyRoleTagInfo>>() {}.type) ?: ArrayList()
        } catch (e: Exception) {
            throw ParseException(e)
        }
    }
}
