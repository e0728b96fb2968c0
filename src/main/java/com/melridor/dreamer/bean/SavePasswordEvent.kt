/*
 * Stateless class with no fields; only its distinct type tells it apart.
 */
package com.melridor.dreamer.bean

class SavePasswordEvent
