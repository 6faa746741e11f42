/*
 * Gson-mapped pin lock entry, also stored as a JSON array by AppPrefs; the JSON key key_color
 * fills keyColor and other keys match property names.
 */
package com.welridor.smart.lock.screen.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PinlockItem(

	@field:SerializedName("preview")
	val preview: String? = null,

	@field:SerializedName("key_color")
	val keyColor: String? = null,

	@field:SerializedName("index")
	val index: Int? = null,

	@field:SerializedName("theme")
	val theme: String? = null,

	@field:SerializedName("key")
	val key: String? = null
)
