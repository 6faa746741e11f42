package com.welridor.smart.lock.screen.model

import androidx.annotation.Keep

/**
 * An entry of DataItem's "Theme" list; the app reads none of its fields.
 */
@Keep
class ThemeItem
