/*
 * Passes a list of URIs to a compression builder, given the argument 100, and relays every
 * per-file outcome to the optional callback as the source plus the compressed file's absolute
 * path. The overload that takes a Throwable sends a null path instead, so receivers read null as
 * no output.
 */
package com.melridor.dreamer.utils

import android.content.Context
import android.net.Uri
import s2.b_2
import top.zibin.luban.e_2
import top.zibin.luban.h_2
import v2.l_2
import java.io.File
import java.util.ArrayList

class ZCompressEngine : b_2 {
    override fun a(context: Context, source: ArrayList<Uri?>, call: l_2?) {
        e_2.k(context).q(source).l(100).r(object:
            h_2 {
            override fun onStart() {
            }

            override fun a(source: String?, compressFile: File?) {
                call?.a(source, compressFile?.absolutePath)

            }

            override fun b(source: String?, e: Throwable?) {
                call?.a(source, null)
            }
        }).m()
    }
}
