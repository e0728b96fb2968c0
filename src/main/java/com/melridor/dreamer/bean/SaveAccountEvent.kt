/*
 * Stateless class with no fields, so only its type carries meaning.
 */
package com.melridor.dreamer.bean

class SaveAccountEvent
