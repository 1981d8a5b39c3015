/*
 * Wraps a list of PerformanceUpload records as a JCE struct whose only field sits at tag 0,
 * written unconditionally and read with the flag true.
 */
package com.lordaren.fireeye.lib.base.protocol.fireeye;

import com.lordaren.fireeye.lib.base.protocol.jce.JceStruct;
import com.lordaren.fireeye.lib.base.protocol.jce.JceInputStream;
import com.lordaren.fireeye.lib.base.protocol.jce.JceOutputStream;

import java.util.ArrayList;

public final class PerformanceUploadPackage extends JceStruct implements Cloneable {

    public ArrayList<PerformanceUpload> list;

    /**
     * list starts null, and writeTo still passes it to write at tag 0 without a check.
     */
    public PerformanceUploadPackage() {
        this.list = null;
    }

    public PerformanceUploadPackage(ArrayList<PerformanceUpload> list) {
        this.list = list;
    }

    public void writeTo(JceOutputStream _os) {
        _os.write(list, 0);
    }

    /**
     * Static prototype list holding one default PerformanceUpload, built when the class loads and
     * passed to read for tag 0 on every call.
     */
    static ArrayList<PerformanceUpload> cache_list;

    static {
        cache_list = new ArrayList<PerformanceUpload>();
        PerformanceUpload upload = new PerformanceUpload();
        cache_list.add(upload);
    }

    public void readFrom(JceInputStream _is) {
        this.list = (ArrayList<PerformanceUpload>) _is.read((Object) cache_list, 0, true);
    }

    public void display(StringBuilder _os, int _level) {
    }

}
