/*
 * Wraps one private SharedPreferences file, "app_center", with typed get and put helpers that look
 * the file up again on every call. Writes use commit(), so each put blocks until the value is on
 * disk. The pin lock list is kept as one JSON string: getPinlockList parses it with Gson, and
 * addPinlockItem reads it, appends an item and rewrites the whole array through savePinlockList.
 */
package com.welridor.smart.lock.screen.prefs

import android.content.Context
import android.content.SharedPreferences
import com.welridor.smart.lock.screen.model.PinlockItem
import com.google.gson.Gson

object AppPrefs {

    // Java callers reach the object as AppPrefs.instance.
    @JvmField
    val instance = this

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("app_center", Context.MODE_PRIVATE)

    fun hasKey(context: Context, key: String?) = getPreferences(context).contains(key)

    fun putInt(context: Context, key: String?, value: Int) {
        getPreferences(context).edit().putInt(key, value).commit()
    }

    fun getInt(context: Context, key: String?, value: Int) =
        getPreferences(context).getInt(key, value)

    fun putBoolean(context: Context, key: String?, value: Boolean) {
        getPreferences(context).edit().putBoolean(key, value).commit()
    }

    fun getBoolean(context: Context, key: String?, value: Boolean) =
        getPreferences(context).getBoolean(key, value)

    fun putString(context: Context, key: String?, value: String?) {
        getPreferences(context).edit().putString(key, value).commit()
    }

    /**
     * A missing key yields an empty string, not null; use getStringOrDefault to tell the two cases
     * apart.
     */
    fun getString(context: Context, key: String?): String? =
        getPreferences(context).getString(key, "")

    fun getStringOrDefault(context: Context, key: String?, defaultValue: String?): String? {
        return getPreferences(context).getString(key, defaultValue)
    }

    // The pin lock list is stored as JSON under the "KeyTextColor" key.
    fun getPinlockList(context: Context): ArrayList<PinlockItem>? {
        // Returning null here means nothing was ever saved, which is different from a saved empty
        // array.
        if (hasKey(context, "KeyTextColor")) {
            val obj: Array<PinlockItem> =
                Gson().fromJson(
                    getStringOrDefault(context, "KeyTextColor", null),
                    Array<PinlockItem>::class.java
                )
            return ArrayList(obj.asList())
        }
        return null
    }

    fun addPinlockItem(context: Context, pinlockItem: PinlockItem) {
        var list = getPinlockList(context)
        if (list == null) {
            list = arrayListOf()
        }
        // Duplicates are not checked, so a saved list of 2 items becomes 3 entries after one call.
        list.add(pinlockItem)
        savePinlockList(context, list)
    }

    private fun savePinlockList(context: Context, list: List<PinlockItem>) {
        val jsonString: String = Gson().toJson(list)
        putString(context, "KeyTextColor", jsonString)
    }

}
