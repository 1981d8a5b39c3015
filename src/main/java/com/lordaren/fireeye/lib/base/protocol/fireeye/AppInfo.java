/*
 * Carries one application's descriptive strings as a JCE struct with tags 0 to 4. writeTo and
 * readFrom must use the same tag for each field. name at tag 0 is always written and is read with
 * the flag true, while the other four are skipped on write when null and read with the flag false.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;

public final class AppInfo extends JceStruct implements Cloneable {

    public String name;

    public String arch;

    public String UUID;

    public String baseAddr;

    public String ver;

    /**
     * Every field starts as an empty string, so writeTo on a default instance emits all five tags.
     */
    public AppInfo() {
        this.name = "";
        this.arch = "";
        this.UUID = "";
        this.baseAddr = "";
        this.ver = "";
    }

    public AppInfo(String name, String arch, String UUID, String baseAddr, String ver) {
        this.name = name;
        this.arch = arch;
        this.UUID = UUID;
        this.baseAddr = baseAddr;
        this.ver = ver;
    }

    @Override
    public void writeTo(JceOutputStream _os) {
        _os.write(name, 0);
        if (arch != null) {
            _os.write(arch, 1);
        }
        if (UUID != null) {
            _os.write(UUID, 2);
        }
        if (baseAddr != null) {
            _os.write(baseAddr, 3);
        }
        if (ver != null) {
            _os.write(ver, 4);
        }
    }

    @Override
    public void readFrom(JceInputStream _is) {
        this.name = _is.readString(0, true);
        this.arch = _is.readString(1, false);
        this.UUID = _is.readString(2, false);
        this.baseAddr = _is.readString(3, false);
        this.ver = _is.readString(4, false);
    }

    @Override
    public void display(StringBuilder _os, int _level) {
    }


}
