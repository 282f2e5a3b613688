// Stand-in for androidx.core's ActivityCompat, which the registries here do not serve: only the
// member that SimpleGame's GL2JNIActivity calls, handing on to the framework's permission check.
package androidx.core.app;

import android.content.Context;
import android.os.Process;

public class ActivityCompat {
    /**
     * Unlike androidx, this stub makes no non-null check of its own on permission and hands any
     * value straight to the framework.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
