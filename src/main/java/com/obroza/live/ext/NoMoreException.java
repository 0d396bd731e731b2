/*
 * Checked exception with no fields of its own; callers must declare or catch it.
 */
package com.obroza.live.ext;

/**
 * 无更多元素时抛出此异常
 */
public class NoMoreException extends Exception {

    private static final long serialVersionUID = 1L;
}
