// Stand-in for Tencent's X5 web view (TBS SDK): the callback of a script run in the page.
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
