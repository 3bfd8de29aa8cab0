// Stand-in for the Weibo share SDK (com.sina.weibo.sdk): the served aar loads native code and calls Weibo hosts at registration.
package com.sina.weibo.sdk.content;

/**
 * The SDK's own file provider, declared in the manifest under the package name plus ".fileprovider".
 */
public class FileProvider extends androidx.core.content.FileProvider {
}
