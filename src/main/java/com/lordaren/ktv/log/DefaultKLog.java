package com.lordaren.ktv.log;

import com.lordaren.ktv.api.IKLog;

/**
 * The logger KtvLog uses until the host sets one: it writes nothing itself, since every message
 * also goes to LogRouter.
 */
class DefaultKLog implements IKLog {
    /**
     * Every method is empty, so no message is written twice.
     */
    @Override
    public void e(String tag, String msg) {
    }

    @Override
    public void w(String tag, String msg) {
    }

    @Override
    public void i(String tag, String msg) {
    }

    @Override
    public void d(String tag, String msg) {
    }

    @Override
    public void flush() {
    }
}
