/*
 * Gives each thread its own LogUtils.FormatHolder, created on that thread's first get().
 */
package app.net;

import com.sytavel.sdk.utils.LogUtils;

public final class LogBuilderThreadLocal extends ThreadLocal {
    public Object initialValue() {
        return new LogUtils.FormatHolder();
    }
}
