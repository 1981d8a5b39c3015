package com.altevia.karaoke.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Body is an inner (non-static) class, so each Body carries a reference to an enclosing VoiceBean
 * and Gson cannot create one without it.
 */
public class VoiceBean implements Serializable {
    int cmd;
    /**
     * Song results of this reply, held per instance so they are serialized and parsed with it.
     */
    public ArrayList<Body> result;
    public class Body implements Serializable{
        public int cloud;
        public String song;
        public String singer;
        public String score;
        public String position;
        public String language;
        public String picture_quality;
    }
}
