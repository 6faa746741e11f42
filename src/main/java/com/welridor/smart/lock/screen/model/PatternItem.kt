/*
 * Gson-mapped pattern entry; every field is nullable and defaults to null, so a missing JSON key
 * stays null.
 */
package com.welridor.smart.lock.screen.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class PatternItem(

	@field:SerializedName("preview")
	val preview: String? = null,

	@field:SerializedName("index")
	val index: Int? = null,

	@field:SerializedName("theme")
	val theme: String? = null,

	@field:SerializedName("key")
	val key: String? = null
)
