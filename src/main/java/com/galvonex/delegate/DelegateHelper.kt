/*
 * Routes scheme, push, command and gray-params handling to implementations registered in the app's
 * manifest meta-data, where each meta-data key is a class name and its value marks which delegate
 * role that class plays. Each role has a lazily built set, filled by parseMetaDelegateSet on first
 * use, so classes are loaded and constructed only when the matching method is first called. The
 * object implements every delegate interface itself and forwards each call to its set. All but
 * parseGrayParams stop at the first delegate that returns true.
 */
package com.galvonex.delegate

import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.kdweibo.android.domain.PushMessage
import com.kdweibo.android.util.ResourceUtils
import com.dornemex.eas.eclite.model.Group
import com.galvonex.context.AppContextProvider
import org.json.JSONObject

/**
 * Covers the deprecated Class.newInstance and the int-flags form of getApplicationInfo used below.
 */
@Suppress("DEPRECATION")
object DelegateHelper : IChatSchemeDelegate, IDirectPushCmdDelegate, IExtCmdDelegate, IFullPushCmdDelegate, IGrayParamsDelegate, ILocalSchemeDelegate, INormalSchemeDelegate, IPushDelegate {

    /**
     * Read once from the app's own ApplicationInfo; with no meta-data an empty Bundle is used, so
     * every delegate set comes out empty instead of failing. A NameNotFoundException thrown here
     * surfaces on first access inside parseMetaDelegateSet's try, and the lazy value is retried on
     * the next access.
     */
    val metaBundle: Bundle by lazy {
        AppContextProvider.getApp().packageManager.getApplicationInfo(AppContextProvider.getApp().packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
    }

    /**
     * Built on first parseNormalScheme call, so a bad registration throws from that call rather
     * than at startup.
     */
    private val normalSchemeDelegateSet: Set<INormalSchemeDelegate> by lazy {
        parseMetaDelegateSet<INormalSchemeDelegate>(R.string.meta_data_value_normal_scheme_delegate)
    }
    private val chatSchemeDelegateSet: Set<IChatSchemeDelegate> by lazy {
        parseMetaDelegateSet<IChatSchemeDelegate>(R.string.meta_data_value_chat_scheme_delegate)
    }
    private val localSchemeDelegateSet: Set<ILocalSchemeDelegate> by lazy {
        parseMetaDelegateSet<ILocalSchemeDelegate>(R.string.meta_data_value_local_scheme_delegate)
    }
    private val extCmdDelegateSet: Set<IExtCmdDelegate> by lazy {
        parseMetaDelegateSet<IExtCmdDelegate>(R.string.meta_data_value_ext_cmd_delegate)
    }
    private val directPushCmdDelegateSet: Set<IDirectPushCmdDelegate> by lazy {
        parseMetaDelegateSet<IDirectPushCmdDelegate>(R.string.meta_data_value_direct_push_cmd_delegate)
    }
    private val fullPushCmdDelegateSet: Set<IFullPushCmdDelegate> by lazy {
        parseMetaDelegateSet<IFullPushCmdDelegate>(R.string.meta_data_value_full_push_cmd_delegate)
    }
    private val pushDelegateSet: Set<IPushDelegate> by lazy {
        parseMetaDelegateSet<IPushDelegate>(R.string.meta_data_value_push_delegate)
    }
    private val grayParamsDelegateSet: Set<IGrayParamsDelegate> by lazy {
        parseMetaDelegateSet<IGrayParamsDelegate>(R.string.meta_data_value_gray_params_delegate)
    }

    /**
     * any short-circuits, so later delegates never see a message an earlier one accepted; order
     * follows the insertion order of the LinkedHashSet, which is the bundle's key iteration order.
     */
    override fun actionPush(pushMessage: PushMessage): Boolean {
        return pushDelegateSet.any { it.actionPush(pushMessage) }
    }

    override fun parseChatScheme(fragmentActivity: FragmentActivity, uri: Uri, group: Group?, memberId: String?): Boolean {
        return chatSchemeDelegateSet.any { it.parseChatScheme(fragmentActivity, uri, group, memberId) }
    }

    override fun parseDirectPushCmd(type: String, jsonObject: JSONObject): Boolean {
        return directPushCmdDelegateSet.any { it.parseDirectPushCmd(type, jsonObject) }
    }

    override fun parseExtCmd(cmd: String, urls: Long, jsonObject: JSONObject): Boolean {
        return extCmdDelegateSet.any { it.parseExtCmd(cmd, urls, jsonObject) }
    }

    override fun parseFullPushCmd(type: String, jsonObjectStr: String): Boolean {
        return fullPushCmdDelegateSet.any { it.parseFullPushCmd(type, jsonObjectStr) }
    }

    /**
     * Unlike the other methods, every delegate receives the JSON and nothing is returned, so one
     * delegate cannot hide it from the others.
     */
    override fun parseGrayParams(jsonObject: JSONObject) {
        grayParamsDelegateSet.forEach { it.parseGrayParams(jsonObject) }
    }

    override fun parseLocalScheme(activity: Activity, host: String, jsonObject: JSONObject): Boolean {
        return localSchemeDelegateSet.any { it.parseLocalScheme(activity, host, jsonObject) }
    }

    // Instantiates every class named by a meta-data key whose value matches the given string resource
    inline fun <reified T> parseMetaDelegateSet(@StringRes resId: Int): Set<T> {
        // Resolved each call, so the matching value follows the current resources.
        val implValue = ResourceUtils.getString(resId)
        val result = LinkedHashSet<T>()
        try {
            val metaKeys = metaBundle.keySet()
            for (key in metaKeys) {
                val v = metaBundle[key]
                // Equality against a String means only string-valued meta-data can match; integer
                // or boolean entries are skipped silently.
                if (v == implValue) {
                    val c = try {
                        // The key itself is the class name; a key that is not a loadable class is
                        // rethrown as IllegalArgumentException, aborting the whole set build.
                        Class.forName(key)
                    } catch (notFound: ClassNotFoundException) {
                        throw IllegalArgumentException("Unable to find Delegate implementation", notFound)
                    }
                    val instance: Any? = try {
                        // Needs an accessible no-argument constructor; otherwise
                        // InstantiationException or IllegalAccessException is wrapped in
                        // RuntimeException.
                        c.newInstance()
                    } catch (e: InstantiationException) {
                        throw RuntimeException("Unable to instantiate Delegate implementation for $c", e)
                    } catch (e: IllegalAccessException) {
                        throw RuntimeException("Unable to instantiate Delegate implementation for $c", e)
                    }
                    // T is reified, so this is a real runtime check: a class registered under the
                    // wrong value fails loudly rather than being dropped.
                    if (instance is T) {
                        result.add(instance)
                    } else {
                        throw RuntimeException("Expected instance of Delegate, but found: $instance")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return result
    }

    // Instantiates every class named by a meta-data key whose value equals the given value
    inline fun <reified T> parseMetaDelegateSet(value: String): Set<T> {
        val result = LinkedHashSet<T>()
        try {
            val metaKeys = metaBundle.keySet()
            for (key in metaKeys) {
                val v = metaBundle[key]
                // A key such as a.b.Impl mapped to exactly this value yields one Impl instance; a
                // different value for the same key yields none.
                if (v == value) {
                    val c = try {
                        Class.forName(key)
                    } catch (notFound: ClassNotFoundException) {
                        throw IllegalArgumentException("Unable to find Delegate implementation", notFound)
                    }
                    val instance: Any? = try {
                        c.newInstance()
                    } catch (e: InstantiationException) {
                        throw RuntimeException("Unable to instantiate Delegate implementation for $c", e)
                    } catch (e: IllegalAccessException) {
                        throw RuntimeException("Unable to instantiate Delegate implementation for $c", e)
                    }
                    if (instance is T) {
                        result.add(instance)
                    } else {
                        throw RuntimeException("Expected instance of Delegate, but found: $instance")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * Returns false when no delegate is registered, since any on an empty set is false.
     */
    override fun parseNormalScheme(fragmentActivity: FragmentActivity, uri: Uri): Boolean {
        return normalSchemeDelegateSet.any { it.parseNormalScheme(fragmentActivity, uri) }
    }

    /**
     * Instantiates one named class with the same error wrapping, without consulting meta-data and
     * without caching, so each call builds a new instance.
     */
    inline fun <reified T> parseProvider(className: String): T {
        val c = try {
            Class.forName(className)
        } catch (notFound: ClassNotFoundException) {
            throw IllegalArgumentException("Unable to find Delegate implementation", notFound)
        }
        val instance: Any? = try {
            c.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Unable to instantiate Delegate implementation for $c", e)
        } catch (e: IllegalAccessException) {
            throw RuntimeException("Unable to instantiate Delegate implementation for $c", e)
        }
        // Returns the instance only if it is a T; otherwise the call throws instead of returning
        // null.
        return if (instance is T) {
            instance
        } else {
            throw RuntimeException("Expected instance of Delegate, but found: $instance")
        }
    }

    /**
     * Shares pushDelegateSet with actionPush, so one delegate registration answers both calls.
     */
    override fun parsePush(pushMessage: PushMessage): Boolean {
        return pushDelegateSet.any { it.parsePush(pushMessage) }
    }
}
