package com.melridor.dreamer.util

import com.google.gson.Gson

class GsonProvider {
    companion object {
        /**
         * Creates the Gson instance on first call and keeps it in SpUtil.gson, so every caller
         * shares one instance.
         */
        fun getGson(): Gson {
            if (SpUtil.gson == null) {
                SpUtil.gson = Gson()
            }
            return SpUtil.gson!!
        }
    }
}
