/*
 * Top-level Gson-mapped reply holding a numeric code, a message and a nullable list of DataItem
 * groups, all defaulting to null.
 */
package com.welridor.smart.lock.screen.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Response(

	@field:SerializedName("ResponseCode")
	val responseCode: Int? = null,

	@field:SerializedName("data")
	val data: List<DataItem?>? = null,

	@field:SerializedName("ResponseMessage")
	val responseMessage: String? = null
)
