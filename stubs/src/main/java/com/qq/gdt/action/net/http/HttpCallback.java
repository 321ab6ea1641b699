/* Stand-in for the GDT action SDK's HTTP callback (no registry serves the SDK): the answer of a request, or why it failed. */
package com.qq.gdt.action.net.http;

public interface HttpCallback {

    void onResponse(HttpResponse response);

    void onFailure(Throwable e);
}
