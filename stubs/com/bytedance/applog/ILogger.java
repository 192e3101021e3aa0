// Stand-in for com.bytedance.applog.ILogger of ByteDance AppLog (RangersAppLog), served only from ByteDance's own repository.
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
