/*
 * Renders a lesson badge: a background chosen from subject, position and versionCode, up to two
 * digit images for the lesson number, a homework or playback icon, and a lock ImageView built in
 * code. Callers drive it through updateLessonState, which parses the lesson-number string, sets
 * the background, and then either passes the parsed value to updateDigitViews or shows an icon
 * instead. updateDigitViews splits the value with getUnitsDigit and getTensDigit and asks
 * getNumberDrawable for each image. getNumberDrawable also sets the lock icon's visibility as a
 * side effect, so the lock state depends on which drawable lookups succeeded. The binding and
 * lockIcon are created once in the constructor and reused by every later update, so updates first
 * hide views and then show only what applies.
 */
package com.zenvenia.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.binding.LessonNumberViewBinding;
import com.zenvenia.live.utils.ResourceUtils;
import com.ixnobex.baselibrary.utils.TextCheckUtils;

/**
 * Holds no lesson data of its own; what it shows comes from the arguments of the latest
 * updateLessonState call, layered on the views inflated in the constructor.
 */
public class LessonNumberView extends RelativeLayout {

    public LessonNumberView(Context context, AttributeSet attrs) {
        // Passes a default style attribute of 0 so that all setup happens in the three-argument
        // constructor.
        this(context, attrs, 0);
    }

    /**
     * Drives the lock-icon rule: DARK hides the lock icon wherever a digit or icon is resolved,
     * and LIGHT shows it. getNumberDrawable tests only for DARK, so any other value, null
     * included, acts like LIGHT there. updateLessonState compares against both constants, so a
     * null theme leaves the lock icon as it was.
     */
    public enum Theme {
        LIGHT,
        DARK
    }

    /**
     * Inflated and attached in initViews; every update writes through it to the digit images, the
     * homework icon and the background layout.
     */
    private LessonNumberViewBinding binding;
    /**
     * Created in code rather than inflated, and appended to lessonNumberLayout. getNumberDrawable,
     * updateDigitViews and updateLessonState all change its visibility, so whichever of them
     * writes last decides it.
     */
    private ImageView lockIcon;

    public LessonNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews is the only place binding and lockIcon are assigned, so both are non-null once
        // construction finishes.
        initViews(context);
    }

    //科目1、6 ->数学
    private int getNumberDrawable(Theme theme, String subject, int number) {
        // Maps a subject code and one digit to a digit drawable, and sets lockIcon on the way:
        // GONE for DARK, VISIBLE otherwise. Both theme branches return the same drawable, so the
        // theme changes only the lock icon. A digit outside 0 to 9 returns 0 and leaves lockIcon
        // alone; passed to setBackgroundResource, 0 removes the background. A String switch throws
        // NullPointerException on null, so subject must be non-null. Example: subject "6", number
        // 4 and LIGHT give ic_course_math_4 and a visible lock icon.
        switch (subject) {
            case "1":
            case "6":
                switch (number) {
                    case 0:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_0;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_0;
                        }
                    case 1:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_1;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_1;
                        }
                    case 2:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_2;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_2;
                        }
                    case 3:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_3;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_3;
                        }
                    case 4:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_4;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_4;
                        }
                    case 5:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_5;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_5;
                        }
                    case 6:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_6;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_6;
                        }
                    case 7:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_7;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_7;
                        }
                    case 8:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_8;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_8;
                        }
                    case 9:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_math_9;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_math_9;
                        }
                    // Reached for negative digits, such as the -5 that getUnitsDigit yields for
                    // -5; returning 0 here skips the lock update.
                    default:
                        return 0;
                }
                //科目2 ->语文
            case "2":
                // Same digit-by-digit pattern as the math block, using the chinese drawables.
                switch (number) {
                    case 0:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_0;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_0;
                        }
                    case 1:

                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_1;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_1;
                        }
                    case 2:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_2;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_2;
                        }
                    case 3:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_3;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_3;
                        }
                    case 4:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_4;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_4;
                        }
                    case 5:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_5;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_5;
                        }
                    case 6:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_6;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_6;
                        }
                    case 7:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_7;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_7;
                        }
                    case 8:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_8;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_8;
                        }
                    case 9:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_chinese_9;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_chinese_9;
                        }
                    default:
                        return 0;
                }
                //科目3 ->英语
            case "3":
                // Same pattern again with the english drawables.
                switch (number) {
                    case 0:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_0;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_0;
                        }
                    case 1:

                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_1;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_1;
                        }
                    case 2:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_2;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_2;
                        }
                    case 3:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_3;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_3;
                        }
                    case 4:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_4;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_4;
                        }
                    case 5:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_5;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_5;
                        }
                    case 6:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_6;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_6;
                        }
                    case 7:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_7;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_7;
                        }
                    case 8:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_8;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_8;
                        }
                    case 9:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_english_9;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_english_9;
                        }
                    default:
                        return 0;
                }

            //科目5 ->化学
            case "5":
                // Same pattern with the huaxue drawables.
                switch (number) {
                    case 0:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_0;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_0;
                        }
                    case 1:

                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_1;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_1;
                        }
                    case 2:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_2;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_2;
                        }
                    case 3:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_3;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_3;
                        }
                    case 4:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_4;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_4;

                        }
                    case 5:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_5;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_5;
                        }
                    case 6:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_6;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_6;
                        }
                    case 7:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_7;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_7;
                        }
                    case 8:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_8;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_8;
                        }
                    case 9:
                        if (isDarkTheme(theme)) {
                            lockIcon.setVisibility(GONE);
                            return R.drawable.ic_course_huaxue_9;
                        } else {
                            lockIcon.setVisibility(VISIBLE);
                            return R.drawable.ic_course_huaxue_9;
                        }
                    default:
                        return 0;
                }


            // Any subject code not matched above uses the spare drawables. Here the digit is
            // tested with an if chain instead of a nested switch, so an out-of-range digit falls
            // through to the final return 0.
            default:
                if (number == 0) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_0;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_0;
                    }
                } else if (number == 1) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_1;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_1;
                    }
                } else if (number == 2) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_2;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_2;
                    }
                } else if (number == 3) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_3;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_3;
                    }
                } else if (number == 4) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_4;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_4;
                    }
                } else if (number == 5) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_5;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_5;
                    }
                } else if (number == 6) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_6;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_6;
                    }
                } else if (number == 7) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_7;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_7;
                    }
                } else if (number == 8) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_8;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_8;
                    }
                } else if (number == 9) {
                    if (isDarkTheme(theme)) {
                        lockIcon.setVisibility(GONE);
                        return R.drawable.ic_course_spare_9;
                    } else {
                        lockIcon.setVisibility(VISIBLE);
                        return R.drawable.ic_course_spare_9;
                    }
                }

        }
        // Reached only from the spare branch when number is outside 0 to 9, because every matched
        // subject case returns from its inner switch.
        return 0;
    }

    /**
     * Returns the second digit from the right: 123 gives 12 % 10 = 2, so a hundreds digit is never
     * drawn. Negative input gives zero or a negative result, e.g. -45 gives -4.
     */
    private int getTensDigit(int integerPart) {

        return (integerPart / 10) % 10;
    }

    /**
     * Java's remainder keeps the sign, so 47 gives 7 and -47 gives -7, which getNumberDrawable
     * maps to 0.
     */
    private int getUnitsDigit(int integerPart) {
        return integerPart % 10;
    }

    /**
     * Counts characters of the decimal text, so a minus sign counts too: -5 gives 2 and 1000 gives
     * 4. Leading zeros are already gone after parsing, so "007" counts as 1.
     */
    private int countDigits(int integerPart) {
        return String.valueOf(integerPart).length();
    }


    /**
     * Converts the lesson-number string to an int and falls back to 0 when Integer.parseInt
     * rejects it, for example "abc", " 12" with a space, or a value above Integer.MAX_VALUE. Such
     * a fallback has one digit and can be drawn as the digit 0 rather than hidden.
     */
    private int parseNumber(String lessonNumber) {
        int number = 0;
        try {
            number = Integer.parseInt(lessonNumber);
        } catch (NumberFormatException e) {
            // The failure is only logged, so callers cannot tell a rejected string from a real
            // "0".
            e.printStackTrace();
        }
        return number;
    }


    /**
     * Builds the view tree once per instance. On its only call, from the constructor, lockIcon is
     * still null, so every new instance gets its own lock ImageView.
     */
    private void initViews(Context context) {
        // Inflates with this view as parent and attaches the result, so the binding's views become
        // children of this RelativeLayout.
        binding = LessonNumberViewBinding.inflate(LayoutInflater.from(context), this, true);
        if (lockIcon == null) {
            this.lockIcon = new ImageView(context);
            // Width and height read the same dimension, so the lock icon is square.
            float width = context.getResources().getDimension(R.dimen.x164);
            float height = context.getResources().getDimension(R.dimen.x164);
            lockIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    (int) width, (int) height);
            // The lock artwork is the background, not the image; later code toggles only
            // visibility and never changes this artwork.
            lockIcon.setBackgroundResource(R.drawable.icon_lesson_lock_up);
            lockIcon.setLayoutParams(params);
            // Added after inflation, so it follows the inflated children of lessonNumberLayout.
            binding.lessonNumberLayout.addView(lockIcon);
        }
        // Starts hidden; it becomes visible only when an update with a non-DARK theme reaches a
        // digit or icon path.
        lockIcon.setVisibility(GONE);
    }

    /**
     * Null is not equal to DARK, so everywhere this helper is used a null theme counts as not
     * dark.
     */
    private boolean isDarkTheme(Theme theme) {
        return theme == Theme.DARK;
    }

    /**
     * Single entry point for refreshing the badge. Apart from the category default below, an empty
     * or null lessonNumber leaves every view as the previous call left it. Position picks one of
     * six backgrounds: 0 to 4 map to _1 to _5, and anything else, negatives included, maps to _6.
     * When isClassLock is true the homework icon and lock icon end up hidden, and the digits stay
     * hidden from the reset.
     */
    public void updateLessonState(boolean isClassLock, int position, Theme theme, String courseSubject, String liveCategory, String lessonNumber, String versionCode) {
        // Categories "201" and "7" get lesson number "1" when none is given, so they pass the
        // emptiness check and still receive a background and, when unlocked, an icon.
        if (("201".equals(liveCategory) || "7".equals(liveCategory)) && TextUtils.isEmpty(lessonNumber)) {
            lessonNumber = "1";
        }
        if (!TextUtils.isEmpty(lessonNumber)) {
            // An unparsable string becomes 0 here and is then handled like the number 0.
            int integerPart = parseNumber(lessonNumber);
            // A parsed 0, including the fallback, has one digit, so it takes the drawing branch.
            int digitCount = countDigits(integerPart);
            // Numbers of four or more digits, such as 1000, skip this whole block. Their digits,
            // homework icon and lock icon are hidden instead, and only the background is kept.
            if (digitCount <= 3) {
                // Resets the digits and homework icon before choosing what to show, so views
                // turned on by an earlier call do not linger when this call takes a branch that
                // leaves them alone. lockIcon is not reset here, so branches that never set it
                // keep its previous visibility.
                binding.lessonNumberDecadeIv.setVisibility(View.GONE);
                binding.lessonNumberUnitIv.setVisibility(View.GONE);
                binding.icLessonIcon.setVisibility(View.GONE);
                // versionCode "26" replaces the subject and position choice with the novice
                // background, and updateDigitViews repeats the same check and shows no digits.
                if (!TextCheckUtils.isBlank(versionCode) && versionCode.equals("26")) {
                    binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_novice_living);
                } else {
                    // courseSubject must be non-null here, since a String switch throws
                    // NullPointerException on null.
                    switch (courseSubject) {
                        case "1":
                        case "6":
                            // Example: position 2 selects icon_lesson_math_living_3; position 5 or
                            // more, or a negative, falls to _6.
                            if (position == 0) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_math_living_1);
                            } else if (position == 1) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_math_living_2);
                            } else if (position == 2) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_math_living_3);
                            } else if (position == 3) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_math_living_4);
                            } else if (position == 4) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_math_living_5);
                            } else {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_math_living_6);
                            }
                            break;
                        case "2":
                            if (position == 0) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_chinese_living_1);
                            } else if (position == 1) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_chinese_living_2);
                            } else if (position == 2) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_chinese_living_3);
                            } else if (position == 3) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_chinese_living_4);
                            } else if (position == 4) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_chinese_living_5);
                            } else {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_chinese_living_6);
                            }
                            break;
                        case "3":
                            if (position == 0) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_english_living_1);
                            } else if (position == 1) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_english_living_2);
                            } else if (position == 2) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_english_living_3);
                            } else if (position == 3) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_english_living_4);
                            } else if (position == 4) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_english_living_5);
                            } else {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_english_living_6);
                            }
                            break;
                        // Subject "5" ignores position and uses the novice background, the same
                        // one versionCode "26" selects.
                        case "5":
                            binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_novice_living);
                            break;
                        default:
                            // Any unmatched subject uses the spare backgrounds with the same
                            // position mapping.
                            if (position == 0) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_spare_living_1);
                            } else if (position == 1) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_spare_living_2);
                            } else if (position == 2) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_spare_living_3);
                            } else if (position == 3) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_spare_living_4);
                            } else if (position == 4) {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_spare_living_5);
                            } else {
                                binding.lessonNumberLayout.setBackgroundResource(R.drawable.icon_lesson_spare_living_6);
                            }

                    }
                }
                // English lessons show digits only for categories "1" and "5"; every other
                // unlocked category shows an icon in place of the number.
                if ("3".equals(courseSubject)) {
                    if ("1".equals(liveCategory) || "5".equals(liveCategory)) {
                        // Unlocked: the digits and the lock come from updateDigitViews, while the
                        // homework icon stays hidden from the reset above.
                        if (!isClassLock) {
                            updateDigitViews(digitCount, integerPart, theme, courseSubject, versionCode);
                        } else {
                            // Locked: only the lock icon needs hiding, because the digits and
                            // homework icon were already hidden at the start of this block.
                            lockIcon.setVisibility(GONE);
                        }
                    } else {
                        if (!isClassLock) {
                            // Categories "201" and "7" get the English homework artwork from
                            // setHomeworkIcon; the lock icon follows the theme, and a null theme
                            // leaves it unchanged.
                            if ("201".equals(liveCategory) || "7".equals(liveCategory)) {
                                binding.icLessonIcon.setVisibility(View.VISIBLE);
                                if (theme == Theme.DARK) {
                                    lockIcon.setVisibility(GONE);
                                } else if (theme == Theme.LIGHT) {
                                    lockIcon.setVisibility(VISIBLE);
                                }
                                setHomeworkIcon(courseSubject, binding.icLessonIcon);
                            } else {
                                // Any other English category shows the playback image. Both theme
                                // branches set the same background and differ only in the lock
                                // icon, so a null theme shows this icon with whatever background
                                // it had before.
                                binding.icLessonIcon.setVisibility(View.VISIBLE);
                                if (theme == Theme.DARK) {
                                    binding.icLessonIcon.setBackgroundResource(R.drawable.icon_english_playback);
                                    lockIcon.setVisibility(GONE);
                                } else if (theme == Theme.LIGHT) {
                                    binding.icLessonIcon.setBackgroundResource(R.drawable.icon_english_playback);
                                    lockIcon.setVisibility(VISIBLE);
                                }
                            }
                        } else {
                            lockIcon.setVisibility(GONE);
                            binding.icLessonIcon.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // Non-English subjects reverse the English rule: categories "201" and "7" show
                    // the homework icon, and every other category shows the digits.
                    if (!isClassLock) {
                        if ("201".equals(liveCategory) || "7".equals(liveCategory)) {
                            binding.icLessonIcon.setVisibility(View.VISIBLE);
                            setHomeworkIcon(courseSubject, binding.icLessonIcon);
                            if (theme == Theme.DARK) {
                                lockIcon.setVisibility(GONE);
                            } else if (theme == Theme.LIGHT) {
                                lockIcon.setVisibility(VISIBLE);
                            }
                        } else {
                            // Only the number is shown on this path, and the digit lookups decide
                            // lockIcon's state.
                            binding.icLessonIcon.setVisibility(View.GONE);
                            updateDigitViews(digitCount, integerPart, theme, courseSubject, versionCode);
                        }
                    } else {
                        // A locked non-English lesson shows nothing but the background.
                        binding.icLessonIcon.setVisibility(View.GONE);
                        lockIcon.setVisibility(GONE);
                    }
                }
            } else {
                // Unlike the reset in the one-to-three-digit branch, this branch hides lockIcon as
                // well, so no earlier lock state survives.
                binding.lessonNumberDecadeIv.setVisibility(View.GONE);
                binding.lessonNumberUnitIv.setVisibility(View.GONE);
                binding.icLessonIcon.setVisibility(View.GONE);
                lockIcon.setVisibility(GONE);
            }


        }
    }

    /**
     * Draws up to two digit images. The lock icon is set as a side effect of
     * getNumberDrawable, or from the theme alone with versionCode "26".
     */
    private void updateDigitViews(int digitCount, int integerPart, Theme theme, String courseSubject, String versionCode) {
        // With versionCode "26" no digit drawable is looked up, so the lock icon is set directly;
        // a null theme is not DARK and therefore shows it.
        if (!TextCheckUtils.isBlank(versionCode) && versionCode.equals("26")) {
            binding.lessonNumberDecadeIv.setVisibility(View.GONE);
            binding.lessonNumberUnitIv.setVisibility(View.GONE);
            lockIcon.setVisibility(isDarkTheme(theme) ? GONE : VISIBLE);
        } else {
            // digitCount comes from countDigits on the parsed value, so -5 arrives as 2: its units
            // lookup returns 0 and its tens digit is drawn as 0.
            switch (digitCount) {
                case 1:
                    binding.lessonNumberDecadeIv.setVisibility(View.GONE);
                    binding.lessonNumberUnitIv.setVisibility(View.VISIBLE);
                    binding.lessonNumberUnitIv.setBackgroundResource(getNumberDrawable(theme, courseSubject, getUnitsDigit(integerPart)));
                    // Only the margins are zeroed; an ALIGN_PARENT_RIGHT rule added by an earlier
                    // two-digit update stays on these params.
                    RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) binding.lessonNumberUnitIv.getLayoutParams();
                    params1.setMargins(0, 0, 0, 0);
                    break;
                case 2:
                    binding.lessonNumberUnitIv.setVisibility(View.VISIBLE);
                    binding.lessonNumberDecadeIv.setVisibility(View.VISIBLE);
                    // Both lookups go through getNumberDrawable, and the tens lookup runs second,
                    // so its lock-icon setting is the one that remains; for positive numbers both
                    // lookups set the same value.
                    binding.lessonNumberUnitIv.setBackgroundResource(getNumberDrawable(theme, courseSubject, getUnitsDigit(integerPart)));
                    binding.lessonNumberDecadeIv.setBackgroundResource(getNumberDrawable(theme, courseSubject, getTensDigit(integerPart)));
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) binding.lessonNumberUnitIv.getLayoutParams();

                    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) binding.lessonNumberDecadeIv.getLayoutParams();
                    // A leading 1 gives the units image a narrower right margin, x20_reverse, and
                    // leaves the tens image's params as they were. Example: 15 takes this branch,
                    // while 42 uses x30_reverse as both the units right margin and the tens left
                    // margin.
                    if (1 == getTensDigit(integerPart)) {

                        params.setMargins(0, 0, (int) ResourceUtils.getDimension(R.dimen.x20_reverse), 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    } else {
                        params.setMargins(0, 0, (int) ResourceUtils.getDimension(R.dimen.x30_reverse), 0);
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        // Pins the tens image to the left and the units image to the right, each
                        // offset by the same dimension.
                        params2.setMargins((int) ResourceUtils.getDimension(R.dimen.x30_reverse), 0, 0, 0);
                        params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    }
                    break;
                // Three-digit numbers show only their last two digits, keeping whatever margins
                // and rules the params already carry: 123 draws 2 and 3, and 100 draws 0 and 0.
                case 3:
                    binding.lessonNumberUnitIv.setVisibility(View.VISIBLE);
                    binding.lessonNumberDecadeIv.setVisibility(View.VISIBLE);
                    binding.lessonNumberUnitIv.setBackgroundResource(getNumberDrawable(theme, courseSubject, getUnitsDigit(integerPart)));
                    binding.lessonNumberDecadeIv.setBackgroundResource(getNumberDrawable(theme, courseSubject, getTensDigit(integerPart)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Picks the homework artwork for a subject: math for "1" and "6", chinese for "2", english for
     * "3", and the spare icon for "5" and any other code. A null courseSubject throws
     * NullPointerException in the switch.
     */
    private void setHomeworkIcon(String courseSubject, ImageView icLessonIcon) {
        switch (courseSubject) {
            case "1":
            case "6":
                icLessonIcon.setBackgroundResource(R.drawable.icon_homework_math);
                break;
            case "2":
                icLessonIcon.setBackgroundResource(R.drawable.icon_homework_chinese);
                break;
            case "3":
                icLessonIcon.setBackgroundResource(R.drawable.icon_homework_english);
                break;
            case "5":
                icLessonIcon.setBackgroundResource(R.drawable.icon_homework_spare);
                break;
            default:
                icLessonIcon.setBackgroundResource(R.drawable.icon_homework_spare);

        }
    }
}
