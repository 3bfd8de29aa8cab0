/*
 * Mutable pair of a name and a url, both null after the no-argument constructor.
 */
package com.beltador.pcsdktp.onekey;

/**
 * A protocol link shown at login: its title and page.
 */
public class Protocol implements Cloneable {
    private String name;
    private String url;

    public Protocol() {
    }

    public Protocol(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public Protocol clone() {
        return new Protocol(name, url);
    }

    @Override
    public String toString() {
        // For example, name A and url u give Protocol{name='A', url='u'}; null fields print as
        // null.
        return "Protocol{name='" + name + "', url='" + url + "'}";
    }
}
