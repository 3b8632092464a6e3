/*
 * Stand-in for Xiaomi push's com.xiaomi.channel.commonutils.logger.LoggerInterface, with the
 * release build's names: a(String, Throwable) logs with an error, a(String) sets the tag, b(String)
 * logs.
 */
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void a(String content, Throwable t);

    void a(String tag);

    void b(String content);
}
