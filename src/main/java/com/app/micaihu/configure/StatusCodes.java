/*
 * Interface fields are implicitly public static final, so these four ints are compile-time
 * constants.
 */
package com.app.micaihu.configure;

public interface StatusCodes {

    int code1000 = 1000;
    int code1111 = 1111;
    int code10001 = 10001;
    int code9999 = 9999;
}
