/*
 * Keeps the JSON passed to parseGrayParams, then calls the subclass hook onParamsCallback, where
 * the opt helpers read keys from it and fall back to their defaults. saveIntCompanyPrefs copies
 * one int value into company preferences under the same key.
 */
package com.galvonex.delegate

import com.kdweibo.android.data.prefs.PreferenceHelper

import org.json.JSONObject

abstract class SampleGrayParamsDelegate : IGrayParamsDelegate {

    private lateinit var jsonObject: JSONObject
    override fun parseGrayParams(jsonObject: JSONObject) {
        this.jsonObject = jsonObject
        onParamsCallback()
    }

    abstract fun onParamsCallback()
    fun optInt(key:String, defaultValue:Int = 0): Int =jsonObject.optInt(key,defaultValue)
    fun optString(key: String,defaultValue:String = ""):String= jsonObject.optString(key,defaultValue)!!
    fun saveIntCompanyPrefs(key:String, defaultValue: Int=0){
        PreferenceHelper.getCompanyPrefs().putInt(key, optInt(key,defaultValue))
    }
}
