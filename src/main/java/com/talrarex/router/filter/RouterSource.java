/*
 * One route step taking a url and its params; RouterFilter chains these.
 */
package com.talrarex.router.filter;

public interface RouterSource {

    void process(String url, String params);
}
