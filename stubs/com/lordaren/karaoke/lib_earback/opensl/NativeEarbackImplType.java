// Stand-in for the native ear-back library's implementation kinds.
package com.lordaren.karaoke.lib_earback.opensl;

public enum NativeEarbackImplType {
    OboeOpenSL, OboeAAudio
}
