/*
 * Groups apps under a category with a name, ID, sequence and size, orders categories by sequence,
 * and builds one from a JSON object whose apps array is parsed entry by entry.
 */
package com.galvonex.newappcenter.data

import com.kdweibo.android.util.ResourceUtils
import com.galvonex.appcenter.R
import com.galvonex.room.appcenter.AppEntity
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

data class AppSortedEntity(
    var apps: ArrayList<AppEntity> = arrayListOf(),
    var categoryName: String? = ResourceUtils.getString(R.string.app_sort),
    var categoryId: Long? = null,
    var seq: Int = 0,
    //categor的size
    var size:Int = 0
) : Comparable<AppSortedEntity>, Serializable {

    /**
     * Only seq decides the order, so two categories with equal seq compare as 0 even if their
     * names differ.
     */
    override fun compareTo(other: AppSortedEntity): Int {
        return this.seq.compareTo(other.seq)
    }

    companion object {
        fun fromJson(obj: JSONObject): AppSortedEntity {
            val entity = AppSortedEntity()
            entity.categoryName = obj.optString("categoryName")
            // optLong returns 0 for a missing key, so a parsed categoryId is never null.
            entity.categoryId = obj.optLong("categoryId")
            entity.seq = obj.optInt("seq")
            entity.size = obj.optInt("size")
            entity.apps = arrayListOf<AppEntity>()
            try {
                // A missing or non-array apps key throws here, and the catch returns the entity
                // with whatever apps were already added.
                val appsArray = obj.getJSONArray("apps")
                val length = appsArray.length()
                for (index in 0..length - 1) {
                    entity.apps.add(AppEntity.parse(appsArray.optJSONObject(index)))
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return entity
        }
    }
}
