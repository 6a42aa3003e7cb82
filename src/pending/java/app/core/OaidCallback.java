/*
 * Adapts an OAID result into calls on a wrapped IGetter, and the mode decides how. Mode 0 delivers
 * at most one outcome through the shared AtomicBoolean. It also removes the Runnable held in extra
 * from the Handler returned by OAIDHelper.ҟ(). Other modes post work onto that Handler instead.
 * The type of extra therefore depends on mode: a Runnable for mode 0, a Context for completion
 * otherwise.
 */
package app.core;

import android.content.Context;
import android.os.Handler;

import com.jls.oaid.IGetter;
import com.jls.oaid.OAIDException;
import com.jls.oaid.OAIDHelper;
import com.jls.oaid.OAIDLog;

import java.util.concurrent.atomic.AtomicBoolean;

public final class OaidCallback implements IGetter {
    public final int mode;
    public final AtomicBoolean completed;
    public final Object extra;
    public final IGetter getter;


   
    public OaidCallback(IGetter callback, AtomicBoolean completed, Object extra, int mode) {
      this.mode = mode;
        this.completed = completed;
        this.extra = extra;
        this.getter = callback;
    }
      
   @Override
   public final void onOAIDGetComplete(String oaid) {
       switch (this.mode) {
           case 0:
               // A null result becomes an error, so the getter never sees a null OAID; it still
               // passes the same once-only check.
               if (oaid == null) {
                   OAIDLog.print("OAIDHelper -> complete callback received null OAID");
                   onOAIDGetError(new OAIDException("OAID is null"));
                   return;
               }

               // Only the first complete or error call to win compareAndSet is delivered.
               // Exceptions thrown by the getter are logged, not rethrown.
               if (this.completed.compareAndSet(false, true)) {
                   OAIDHelper.ҟ().removeCallbacks((Runnable) this.extra);

                   try {
                       this.getter.onOAIDGetComplete(oaid);
                   } catch (Throwable e) {
                       OAIDLog.print(e);
                   }
               }
               return;
           default:
               Handler handler;
               // When OAIDHelper.ሑ returns true, the getter gets an OAIDException through
               // CallbackRunnable2 mode 1. Otherwise TaskRunnable mode 5 receives the flag, the
               // Context, the value and the getter.
               if (OAIDHelper.ሑ(oaid)) {
                   OAIDLog.print("OAIDHelper -> manufacturer returned invalid OAID");
                   
                   OAIDException e = new OAIDException("OAID is invalid - user may have disabled ad tracking");
                   handler = OAIDHelper.ҟ();
                   handler.post(new CallbackRunnable2(getter, e, 1));
                   return;
               }
               handler = OAIDHelper.ҟ();
               handler.post(new TaskRunnable(completed, (Context) extra, oaid, getter, 5));
               return;
       }



   }

   @Override
   public final void onOAIDGetError(Exception e) {
        switch (this.mode) {
            case 0:
                // A null error is replaced, so the getter always receives an exception.
                if (e == null) {
                    OAIDLog.print("OAIDHelper -> onOAIDGetError received null error, substituting default");
                    e = new OAIDException("Unknown OAID error");
                }

                if (this.completed.compareAndSet(false, true)) {
                    OAIDHelper.ҟ().removeCallbacks((Runnable) this.extra);
                    try {
                        this.getter.onOAIDGetError(e);
                    } catch (Throwable th) {
                        OAIDLog.print(th);
                    }
                }
                return;
            default:
                // Outside mode 0 the error is posted through the Handler without checking the
                // flag.
                Handler handler = OAIDHelper.ҟ();
                handler.post(new CallbackRunnable2(this.getter, e, 0));
                return;
        }


   }
}
