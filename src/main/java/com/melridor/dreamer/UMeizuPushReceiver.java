/*
 * Subclasses the Meizu push receiver under the app package and adds no behavior of its own.
 */
package com.melridor.dreamer;

import org.android.agoo.mezu.MeizuPushReceiver;

public class UMeizuPushReceiver extends MeizuPushReceiver {
}
