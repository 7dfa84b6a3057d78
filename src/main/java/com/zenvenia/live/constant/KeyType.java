/*
 * Four key categories: number, symbol, uppercase and lowercase.
 */
package com.zenvenia.live.constant;

/**
 * 按键类型
 */

public enum KeyType {
    NUMBER, SYMBOL, UPPERCASE, LOWERCASE
}
