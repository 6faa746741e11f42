/*
 * Pairs an image string with an index; there is no SerializedName, so JSON keys match the property
 * names.
 */
package com.welridor.smart.lock.screen.model

import androidx.annotation.Keep

@Keep
data class DataItemWallPaper(
	val image : String ?= null,
	val index : Int ?= null
)
