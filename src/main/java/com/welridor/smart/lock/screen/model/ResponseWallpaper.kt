package com.welridor.smart.lock.screen.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The wallpaper list response; data is null when the key is absent.
 */
@Keep
data class ResponseWallpaper(

	@field:SerializedName("data")
	val data: List<DataItemWallPaper?>? = null
)
