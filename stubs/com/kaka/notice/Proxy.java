/*
 * Stand-in for the kaka framework's Proxy, which no registry serves: only the members that this
 * project calls.
 */
package com.kaka.notice;

public class Proxy {

    /**
     * The name the framework registers this model under; null when none is given.
     */
    private final String name;

    public Proxy() {
        this(null);
    }

    public Proxy(String name) {
        this.name = name;
    }
}
