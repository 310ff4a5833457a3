/*
 * Sends the given department ids as a JSON array under orgIds and reads back pairs of id and name.
 * GetCompanyOrgsRequest also uses the shared parser.
 */
package com.galvonex.newappcenter.request

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.kdweibo.android.util.UrlUtils
import com.galvonex.networksdk.exception.ParseException
import com.galvonex.networksdk.network.Response
import com.galvonex.networksdk.request.PureJSONRequest
import com.galvonex.newappcenter.data.OrgDetail
import org.json.JSONArray
import org.json.JSONObject

/**
 * Names of the departments with the given ids. The reply list is mutable, because the scope
 * lists remove from it.
 */
class GetOrgDetailRequest(listener: Response.ResponseCallback<List<OrgDetail>>) :
        PureJSONRequest<List<OrgDetail>>(UrlUtils.buildUrl("/gateway/contact/org/detail"), listener) {

    /**
     * Stays empty until setOrgIds is called, and then an empty array is sent, so setOrgIds must
     * run before the body is built.
     */
    private var orgIds: List<String> = emptyList()

    fun setOrgIds(orgIds: List<String>) {
        this.orgIds = orgIds
    }

    override fun getPureJSON(): String {
        val jo = JSONObject()
        // For example, the ids a and b give {"orgIds":["a","b"]}.
        jo.put("orgIds", JSONArray(orgIds))
        return jo.toString()
    }

    @Throws(ParseException::class)
    override fun parse(result: String): List<OrgDetail> {
        return parseOrgs(result)
    }

    companion object {
        @Throws(ParseException::class)
        fun parseOrgs(result: String): ArrayList<OrgDetail> {
            return try {
                // Returns an ArrayList so callers can remove from it. A JSON null gives an empty
                // list, and anything Gson cannot read becomes a ParseException.
                Gson().fromJson<ArrayList<OrgDetail>>(result, object : TypeToken<ArrayList<OrgDetail>>() {}.type) ?: ArrayList()
            } catch (e: Exception) {
                throw ParseException(e)
            }
        }
    }
}
