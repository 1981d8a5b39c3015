/*
 * Concrete SongInfoModel whose Builder seeds the parent builder with a new instance and narrows
 * build() to return it.
 */
package com.lordaren.ktv.audio.model;

public class SongInfoObject extends SongInfoModel {


    public static class Builder extends SongInfoModel.Builder {

        public Builder() {
            super(new SongInfoObject());
        }


        @Override
        public SongInfoObject build() {
            return (SongInfoObject) super.build();
        }
    }
}
