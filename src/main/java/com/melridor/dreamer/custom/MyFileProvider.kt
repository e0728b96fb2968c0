/*
 * Subclasses FileProvider without adding any behavior of its own.
 */
package com.melridor.dreamer.custom

import androidx.core.content.FileProvider

class MyFileProvider : FileProvider()
