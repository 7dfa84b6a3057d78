/*
 * Declares an empty bean with no fields or methods.
 */
package com.zenvenia.live.bean;

public class BadgeTimeEntity {
}
