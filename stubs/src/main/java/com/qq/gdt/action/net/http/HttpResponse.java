/* Stand-in for the GDT action SDK's HTTP answer (no registry serves the SDK): the status and the body, read in full. */
package com.qq.gdt.action.net.http;

import java.nio.charset.StandardCharsets;

public class HttpResponse {

    private final int code;
    private final Body body;

    public HttpResponse(int code, byte[] body) {
        this.code = code;
        this.body = new Body(body);
    }

    public int getCode() {
        return code;
    }

    public Body getBody() {
        return body;
    }

    public static class Body {
        private byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        /** Lets go of the body. */
        public void close() {
            bytes = new byte[0];
        }
    }
}
