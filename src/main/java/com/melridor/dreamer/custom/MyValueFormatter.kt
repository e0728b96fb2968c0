/*
 * An empty class with a no-argument constructor. It has no state or methods.
 */
package com.melridor.dreamer.custom

class MyValueFormatter()
