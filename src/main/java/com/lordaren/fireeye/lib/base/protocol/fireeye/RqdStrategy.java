package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;

/**
 * Crash report strategy sent back by the server with command 511.
 */
public final class RqdStrategy extends JceStruct {
    // whether crash reports are uploaded
    public boolean enableCrash = true;
    // whether ANRs are watched and reported
    public boolean enableAnr = true;

    /**
     * Tags 0 and 1 must match readFrom, which reads them back under the same numbers.
     */
    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(enableCrash, 0);
        _os.write(enableAnr, 1);
    }

    @Override
    public void readFrom(JceInputStream _is) {
        // A missing field reads as 1, so an absent flag stays enabled; any non-zero byte counts as
        // true.
        this.enableCrash = _is.read((byte) 1, 0, false) != 0;
        this.enableAnr = _is.read((byte) 1, 1, false) != 0;
    }
}
