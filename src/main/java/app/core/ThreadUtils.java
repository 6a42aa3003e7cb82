/*
 * Counts the current process's threads from the entries of /proc/self/task. When that count is
 * unavailable it falls back to Thread.activeCount. Exceptions are caught and become -1 or the
 * fallback.
 */
package app.core;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

public abstract class ThreadUtils {
    static {
        new AtomicLong(0L);
    }

    public static void logThreadCounts() {
        try {
            getTaskCount();
            try {
                Thread.activeCount();
            } catch (Exception e) {
                e.getMessage();
            }
        } catch (Exception threadError) {
            threadError.getMessage();
        }
    }

    public static int getTaskCount() {
        try {
            File taskDir = new File("/proc/self/task");
            String[] taskList = taskDir.list();
            // File.list returns null when the directory is missing or unreadable, giving -1. For
            // example, twelve task entries give 12.
            return taskList != null ? taskList.length : -1;
        } catch (Exception e) {
            e.getMessage();
            return -1;
        }
    }

    public static int getThreadCount() {
        try {
            int taskCount = getTaskCount();
            // Thread.activeCount only estimates the current thread group, so it is used only in
            // place of -1, never over a valid count.
            if (taskCount < 0) {
                try {
                    taskCount = Thread.activeCount();
                } catch (Exception e) {
                    e.getMessage();
                }
            }

            return taskCount;
        } catch (Exception threadError) {
            threadError.getMessage();
            return -1;
        }
    }

}
