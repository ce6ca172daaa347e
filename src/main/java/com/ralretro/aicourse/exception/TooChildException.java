/*
 * Checked exception for exceeding the child-account limit, with a fixed message.
 */
package com.ralretro.aicourse.exception;

public class TooChildException extends Exception {
    public static int errorCode = 60_0501;
    public TooChildException() {
        super("你添加的孩子账户超过上限");
    }
}
