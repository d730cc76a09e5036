// Part of the Remote Config replacement: a completed task. n() tells success, k() is its result
// and j() its error; listeners added with b() or d() run on the main thread.
package l3;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class i_2 {
    public interface a_2 {
        void a(i_2 task);
    }

    private final Object result;
    private final Exception exception;

    public i_2(Object result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean n() {
        return exception == null;
    }

    public Object k() {
        return result;
    }

    public Exception j() {
        return exception;
    }

    public i_2 b(Activity activity, a_2 listener) {
        return d(listener);
    }

    public i_2 d(a_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(this));
        return this;
    }
}
