package com.melridor.dreamer.utils
