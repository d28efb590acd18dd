/*
 * Holds a single canPush flag, kept as a String rather than a boolean.
 */
package com.bc.ggj.teacher.model;

public class CanPush {
    private String canPush;

    public String getCanPush() {
        return canPush;
    }

    public void setCanPush(String canPush) {
        this.canPush = canPush;
    }
}
