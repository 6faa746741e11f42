/*
 * Gson-mapped entry of the response data list; the JSON keys Pinlock, Pattern and Theme fill three
 * nullable item lists.
 */
package com.welridor.smart.lock.screen.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DataItem(

	@field:SerializedName("Pinlock")
	val pinlock: List<PinlockItem?>? = null,

	@field:SerializedName("Pattern")
	val pattern: List<PatternItem?>? = null,

	@field:SerializedName("Theme")
	val theme: List<ThemeItem?>? = null
)
