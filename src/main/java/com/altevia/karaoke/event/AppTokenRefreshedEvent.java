/*
 * Holds a new app token given once to the constructor and exposes it through a getter.
 */
package com.altevia.karaoke.event;

/**
 * App Token刷新成功事件
 */
public class AppTokenRefreshedEvent {
    private String newAppToken;

    public AppTokenRefreshedEvent(String newAppToken) {
        this.newAppToken = newAppToken;
    }

    public String getNewAppToken() {
        return newAppToken;
    }
}
