/*
 * Builds a fresh year-to-minute date formatter on every call, so no instance is shared.
 */
package com.melridor.dreamer.model

import java.text.SimpleDateFormat

internal val DateFormatProvider: () -> SimpleDateFormat =
    { SimpleDateFormat("yyyy-MM-dd-HH-mm") }
