/*
 * Numbers the twelve zodiac animals 1 to 12 in zodiac order and maps each number to its drawable.
 * PasswordPosition.getPositionValue converts a position into these numbers.
 */
package com.zenvenia.live.constant;

import fendefen.student.app.mobile.R;

/**
 * 文件描述：密码真实图片
 */
public class PasswordValue {
    /**
     * Values start at 1, so 0 is no animal here, unlike PasswordPosition, where 0 is ROOSTER.
     */
    public static final int RAT = 1;
    public static final int OX = 2;
    public static final int TIGER = 3;
    public static final int RABBIT = 4;
    public static final int DRAGON = 5;
    public static final int SNAKE = 6;
    public static final int HORSE = 7;
    public static final int GOAT = 8;
    public static final int MONKEY = 9;
    public static final int ROOSTER = 10;
    public static final int DOG = 11;
    public static final int PIG = 12;

    /**
     * Each value from 1 to 12 has its own case. Zero, negative numbers and numbers above 12 fall
     * to the default and show the dog image, so getResId(0) gives R.drawable.dog.
     */
    public static int getResId(int value) {
        switch (value) {
            case ROOSTER:
                return R.drawable.rooster;
            case MONKEY:
                return R.drawable.monkey;
            case GOAT:
                return R.drawable.goat;
            case HORSE:
                return R.drawable.horse;
            case SNAKE:
                return R.drawable.snake;
            case DRAGON:
                return R.drawable.dragon;
            case RABBIT:
                return R.drawable.rabbit;
            case TIGER:
                return R.drawable.tiger;
            case OX:
                return R.drawable.ox;
            case RAT:
                return R.drawable.rat;
            case PIG:
                return R.drawable.pig;
            case DOG:
                return R.drawable.dog;
            default:
                return R.drawable.dog;
        }
    }
}
