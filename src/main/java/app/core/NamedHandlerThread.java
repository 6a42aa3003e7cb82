/*
 * HandlerThread whose toString appends the getThreadId() value in square brackets to the default
 * thread text.
 */
package app.core;

import android.os.HandlerThread;

public final class NamedHandlerThread extends HandlerThread {
   
   public NamedHandlerThread(String str) {
      super(str);
   }
   
   @Override
   public final String toString() {
      return super.toString() + "[" + getThreadId() + "]";
   }
   
}
