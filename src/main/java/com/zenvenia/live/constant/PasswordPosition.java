/*
 * Maps the twelve zodiac animals between a position index and a value, and from a position to a
 * string or drawable resource. Positions run ROOSTER 0 down to RAT 9, then PIG 10 and DOG 11.
 * Values in PasswordValue follow zodiac order from RAT 1 to PIG 12. Because the two orders differ,
 * getPositionValue is a lookup, not arithmetic.
 */
package com.zenvenia.live.constant;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.utils.ResourceUtils;

/**
 * 文件描述：密码位置
 */
public class PasswordPosition {

    public static final int ROOSTER = 0;
    public static final int MONKEY = 1;
    public static final int GOAT = 2;
    public static final int HORSE = 3;
    public static final int SNAKE = 4;
    public static final int DRAGON = 5;
    public static final int RABBIT = 6;
    public static final int TIGER = 7;
    public static final int OX = 8;
    public static final int RAT = 9;
    public static final int PIG = 10;
    public static final int DOG = 11;

    /**
     * The deprecated constants reuse 0 to 6, so a number alone can't tell them from an animal
     * position.
     */
    @Deprecated
    public static final int DEF = 0;
    @Deprecated
    public static final int PSW_1 = 1;
    @Deprecated
    public static final int PSW_2 = 2;
    @Deprecated
    public static final int PSW_3 = 3;
    @Deprecated
    public static final int PSW_CONFIRM_1 = 4;
    @Deprecated
    public static final int PSW_CONFIRM_2 = 5;
    @Deprecated
    public static final int PSW_CONFIRM_3 = 6;


    /**
     * HORSE is position 3 and returns PasswordValue.HORSE, which is 7. GOAT (2) has no case of its
     * own, so it and any number outside 0 to 11 reach the default and return GOAT, which is 8.
     */
    public static int getPositionValue(int value) {
        switch (value) {
            case PIG:
                return PasswordValue.PIG;
            case ROOSTER:
                return PasswordValue.ROOSTER;
            case MONKEY:
                return PasswordValue.MONKEY;
            case HORSE:
                return PasswordValue.HORSE;
            case SNAKE:
                return PasswordValue.SNAKE;
            case DRAGON:
                return PasswordValue.DRAGON;
            case RABBIT:
                return PasswordValue.RABBIT;
            case TIGER:
                return PasswordValue.TIGER;
            case OX:
                return PasswordValue.OX;
            case RAT:
                return PasswordValue.RAT;
            case DOG:
                return PasswordValue.DOG;
            default:
                return PasswordValue.GOAT;
        }
    }

    /**
     * Unknown positions such as -1 or 12 fall back to R.string.goat. The text is fetched through
     * ResourceUtils.getString.
     */
    public static String getSymbolicString(int value) {
        int res;
        switch (value) {
            case ROOSTER:
                res = R.string.rooster;
                break;
            case MONKEY:
                res = R.string.monkey;
                break;
            case GOAT:
                res = R.string.goat;
                break;
            case HORSE:
                res = R.string.horse;
                break;
            case SNAKE:
                res = R.string.snake;
                break;
            case DRAGON:
                res = R.string.dragon;
                break;
            case RABBIT:
                res = R.string.rabbit;
                break;
            case TIGER:
                res = R.string.tiger;
                break;
            case OX:
                res = R.string.ox;
                break;
            case RAT:
                res = R.string.rat;
                break;
            case PIG:
                res = R.string.pig;
                break;
            case DOG:
                res = R.string.dog;
                break;
            default:
                res = R.string.goat;
                break;
        }
        return ResourceUtils.getString(res);
    }

    /**
     * RAT has no case here, so position 9 and every out-of-range number both return
     * R.drawable.rat, unlike getSymbolicString, which falls back to goat.
     */
    public static int getSymbolicResId(int value) {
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
            case PIG:
                return R.drawable.pig;
            case DOG:
                return R.drawable.dog;
            default:
                return R.drawable.rat;
        }
    }
}
