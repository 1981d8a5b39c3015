/*
 * One no-argument callback, onChange, for implementers to react to.
 */
package com.altevia.karaoke.bean;

public interface SPChangeListenerInterface {

    void onChange();
}
