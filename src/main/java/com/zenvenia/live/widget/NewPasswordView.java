/*
 * Draws a round board of twelve zodiac icons around three centred slots and turns icon taps into a
 * three-part password. A tap on an enabled icon stores that icon's PasswordPosition value in the
 * first empty slot of the packed int pswValue. It then animates a copy of the icon into that slot
 * and briefly shows a label beside the icon. When the animation ends and all three slots are
 * filled, the listener receives a six-digit string. Tapping a filled slot or the clear text
 * empties slots and calls the listener directly with "false" or null, so a listener must be set
 * first. The host answers with showWrongPassword, which shakes, fades and resets the slots, or
 * with showLoginSuccess.
 */
package com.zenvenia.live.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import fendefen.student.app.mobile.R;

import com.zenvenia.live.constant.PasswordPosition;
import com.zenvenia.live.listener.AnimationEndListener;
import com.zenvenia.live.manager.DataGatherManager;
import com.zenvenia.live.utils.ResourceUtils;

/**
 * 登录时的密码布局
 * holder，未填充的位置，holder = [holder1，holder2，holder3]。
 * digitView，已填充的位置，digitView = [digit1View, digit2View, digit3View]。
 * 点击十二生肖里的icon，会将icon复制到digitView中，并以动画移动到holder的位置。
 * 点击digitView时，会清空该位置的内容。
 * digitView按照顺序填充，优先填充digitView1，填充满后，按照顺序填充digitView2，
 * 然后再填充digitView3。
 * 在填充满3个位置时，将密码回传给listener。
 * 密码错误时执行digit的抖动反馈动画，之后密码重置。
 */

public class NewPasswordView extends FrameLayout implements View.OnClickListener {

    /**
     * Title above the centre; showWrongPassword turns it to the error text, and the end of the
     * fade-out puts the input prompt back.
     */
    private TextView titleText;
    /**
     * One popup label shared by all icons; its tag holds the icon index it is currently showing.
     */
    private TextView popupText;
    /**
     * Reused by every showPopup call, which rewrites its margins before applying it.
     */
    private LayoutParams popupParams;
    /**
     * Each keeps the top margin of the icon it last came from and relies on translation to appear
     * over its slot.
     */
    private ImageView digit1View, digit2View, digit3View;
    private PasswordListener listener;
    private Context context;
    /**
     * Fixed background squares at the three slot positions; they are shaken along with the digits
     * on a wrong password.
     */
    private View holder1, holder2, holder3;

    /**
     * Sizes are read once at construction and used directly as layout pixel values.
     */
    private int boardSize = (int) ResourceUtils.getDimension(R.dimen.x680);
    private int innerBoardSize = (int) ResourceUtils.getDimension(R.dimen.x576);
    private int digitRingSize = (int) ResourceUtils.getDimension(R.dimen.x348);
    private int ringPadding = (int) ResourceUtils.getDimension(R.dimen.x10);
    private int zodiacSize = (int) ResourceUtils.getDimension(R.dimen.x30);
    private int slotSize = (int) ResourceUtils.getDimension(R.dimen.x90);
    /**
     * Both are set in buildBoard before any icon or label is positioned.
     */
    private int textRadius;
    private int iconRadius;
    private int popupWidth = (int) ResourceUtils.getDimension(R.dimen.x216);
    private int popupHeight = (int) ResourceUtils.getDimension(R.dimen.x183);
    private int popupTextSize = (int) ResourceUtils.getDimension(R.dimen.x69);
    private int iconOffset = (int) ResourceUtils.getDimension(R.dimen.x2);
    private int shakeOffset = (int) ResourceUtils.getDimension(R.dimen.x10);

    /**
     * Index i is the tag of the i-th icon and sits at angle i × 30°, starting at three o'clock and
     * going counter-clockwise, so rooster is at the right and horse at the top.
     */
    private int[] zodiacNames = new int[]{
            R.string.rooster,
            R.string.monkey,
            R.string.goat,
            R.string.horse,
            R.string.snake,
            R.string.dragon,
            R.string.rabbit,
            R.string.tiger,
            R.string.ox,
            R.string.rat,
            R.string.pig,
            R.string.dog
    };

    /**
     * Parallel to zodiacNames: the same index gives the same animal's icon.
     */
    private int[] zodiacIcons = new int[]{
            R.drawable.rooster_bg,
            R.drawable.monkey_bg,
            R.drawable.goat_bg,
            R.drawable.horse_bg,
            R.drawable.snake_bg,
            R.drawable.dragon_bg,
            R.drawable.rabbit_bg,
            R.drawable.tiger_bg,
            R.drawable.ox_bg,
            R.drawable.rat_bg,
            R.drawable.pig_bg,
            R.drawable.dog_bg
    };

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }

    public NewPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NewPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order sets drawing order: the board is the bottom child, digit slots draw over holders, and
     * the popup, title and clear text draw over both.
     */
    private void init(Context context) {
        this.context = context;
        this.setClipChildren(false);
        buildBoard();
        layoutHolders();
        addDigitSlots();
        addPopupText();
        addTitleText();
        addClearButton();
    }

    /**
     * Gates only icon taps via onClick; the slot and clear listeners ignore it. buildBoard sets it
     * true, and showWrongPassword holds it false until the fade-out ends.
     */
    private boolean enabled = false;

    public void setEnabledClick(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Stacks four centred background layers, from the outer ring down to the centre disc, then
     * places the twelve label, background and icon groups on rings around the centre.
     */
    private void buildBoard() {
        FrameLayout board = new FrameLayout(context);
        board.setLayoutParams(new LayoutParams(boardSize, boardSize));
        this.addView(board);

        View ring = new View(context);
        LayoutParams ringLp = new LayoutParams(boardSize, boardSize);
        ringLp.gravity = Gravity.CENTER;
        ring.setLayoutParams(ringLp);
        ring.setBackgroundResource(R.drawable.password_bg_01);
        board.addView(ring);

        ring = new View(context);
        LayoutParams innerRingLp = new LayoutParams(innerBoardSize, innerBoardSize);
        innerRingLp.gravity = Gravity.CENTER;
        ring.setLayoutParams(innerRingLp);
        ring.setBackgroundResource(R.drawable.password_bg_02);
        board.addView(ring);

        View center = new View(context);
        LayoutParams digitRingLp = new LayoutParams(digitRingSize + ringPadding, digitRingSize + ringPadding);
        digitRingLp.gravity = Gravity.CENTER;
        center.setLayoutParams(digitRingLp);
        center.setBackgroundResource(R.drawable.password_bg_03);
        board.addView(center);

        center = new View(context);
        LayoutParams centerLp = new LayoutParams(digitRingSize, digitRingSize);
        centerLp.gravity = Gravity.CENTER;
        center.setLayoutParams(centerLp);
        center.setBackgroundResource(R.drawable.password_bg_center);
        board.addView(center);

        // For a 680 px board, 30 px labels and a 10 px gap, textRadius is 340 - 15 - 10 = 315, the
        // distance from the board centre to each label centre.
        textRadius = boardSize / 2 - zodiacSize / 2 - (int) ResourceUtils.getDimension(R.dimen.x10);
        iconRadius = boardSize / 2 - slotSize / 2 - (int) ResourceUtils.getDimension(R.dimen.x62);
        // The icon is added after its background so it is drawn on top; both carry the same tag
        // and click handler, so a tap on either gives the same index.
        for (int i = 0; i < 12; i++) {
            addZodiacText(board, i);
            addZodiacBackground(board, i);
            addZodiacIcon(board, i);
        }
        // Icon taps only become possible once the board is built.
        enabled = true;
    }

    /**
     * Centred, and pushed below the middle by its top margin; the title uses a bottom margin to
     * sit above.
     */
    private void addClearButton() {
        TextView textView = new TextView(context);
        LayoutParams lp = new LayoutParams((int) ResourceUtils.getDimension(R.dimen.x70), LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = (int) ResourceUtils.getDimension(R.dimen.x110);
        textView.setGravity(Gravity.CENTER);
        textView.setText(R.string.clear);
        textView.setTextColor(ContextCompat.getColor(context, R.color.c_00547e));
        textView.setLayoutParams(lp);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResourceUtils.getDimension(R.dimen.x26));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clearPassword();
                // Null tells the listener the whole entry was cleared, unlike the "false" sent
                // when one slot is emptied.
                listener.onPasswordEntered(null);
            }
        });
        this.addView(textView);
    }

    private void addTitleText() {
        titleText = new TextView(context);
        LayoutParams lp = new LayoutParams((int) ResourceUtils.getDimension(R.dimen.x120), LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.bottomMargin = (int) ResourceUtils.getDimension(R.dimen.x110);
        titleText.setGravity(Gravity.CENTER);
        titleText.setText(R.string.input_password);
        titleText.setTextColor(ContextCompat.getColor(context, R.color.c_00547e));
        titleText.setLayoutParams(lp);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResourceUtils.getDimension(R.dimen.x26));
        this.addView(titleText);
    }

    /**
     * Starts hidden; showPopup shows it and a timer hides it again.
     */
    private void addPopupText() {
        popupText = new TextView(context);
        popupParams = new LayoutParams(popupWidth, popupHeight);
        popupText.setGravity(Gravity.CENTER);
        popupText.setTextColor(Color.WHITE);
        popupText.setLayoutParams(popupParams);
        popupText.setTextSize(TypedValue.COMPLEX_UNIT_PX, popupTextSize);
        popupText.setVisibility(GONE);
        this.addView(popupText);
    }

    /**
     * v is the tapped icon and digit is its index from 0 to 11, not the PasswordPosition value.
     */
    private void showPopup(View v, int digit) {
        // The tag is read only when the popup is visible, and by then it has been set, so the cast
        // never sees null. A repeat tap on the same icon while it shows is ignored, which also
        // leaves the hide timer as it was.
        if (popupText.getVisibility() == VISIBLE && digit == (Integer) popupText.getTag()) {
            return;
        }
        popupText.setVisibility(VISIBLE);
        popupText.setTag(digit);
        popupText.setText(PasswordPosition.getSymbolicString(digit));
        LayoutParams svlp = (LayoutParams) v.getLayoutParams();

        int paddingLeft = (int) ResourceUtils.getDimension(R.dimen.x10);
        int paddingBottom = (int) ResourceUtils.getDimension(R.dimen.x10);
        // Indices 4 to 8 lie at 120° to 240°, the left half of the ring, so their label opens to
        // the left of the icon with the mirrored background. All others open to the right,
        // overlapping the icon by a small inset.
        switch (digit) {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                popupText.setPadding(0, 0, paddingLeft, paddingBottom);
                popupText.setBackgroundResource(R.drawable.bg_password_pop_name_reverse);
                popupParams.leftMargin = svlp.leftMargin
                        - popupWidth + (int) ResourceUtils.getDimension(R.dimen.x5);
                // Icon margins are relative to the board, which sits at this view's origin, so
                // they can be reused here; the label is raised by one icon height.
                popupParams.topMargin = svlp.topMargin - v.getHeight();
                break;
            default:
                popupText.setPadding(paddingLeft, 0, 0, paddingBottom);
                popupText.setBackgroundResource(R.drawable.bg_password_pop_name);
                popupParams.leftMargin = svlp.leftMargin
                        + v.getWidth() - (int) ResourceUtils.getDimension(R.dimen.x5);
                popupParams.topMargin = svlp.topMargin - v.getHeight();
                break;
        }
        popupText.setLayoutParams(popupParams);
        // A single-value animator used only as a 200 ms timer to hide the popup.
        ValueAnimator animator = ValueAnimator.ofInt(0).setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                popupText.setVisibility(GONE);
            }
        });
        animator.start();
    }

    /**
     * Packs the three slots as 4-bit fields: bits 8–11 (mask 3840) are slot 1, bits 4–7 (mask 240)
     * slot 2 and bits 0–3 (mask 15) slot 3. A field of 0 means empty.
     */
    private int pswValue;
    /**
     * Keeps the completion callback to once per full entry; it is cleared each time a slot is
     * filled.
     */
    private boolean callbackSent;

    /**
     * Complete only when all three 4-bit fields are nonzero.
     */
    private boolean isPasswordComplete() {
        if ((pswValue & 3840) == 0) {
            return false;
        } else if ((pswValue & 240) == 0) {
            return false;
        } else if ((pswValue & 15) == 0) {
            return false;
        }
        return true;
    }

    /**
     * Writes the value into the lowest empty field and returns that slot number from 1 to 3, or 0
     * when all are full. A value of 0 would leave its slot looking empty, and values over 15 spill
     * into the next field. If slot 2 was emptied while slots 1 and 3 stay filled, the next value
     * goes to slot 2.
     */
    private int fillDigit(int digit) {
        if ((pswValue & 3840) == 0) {
            callbackSent = false;
            // digitView1的区域没有赋值，先给digitView1赋值
            pswValue &= 255;// 清除digitView1的值，以防万一
            pswValue |= (digit << 8);
            return 1;
        } else if ((pswValue & 240) == 0) {// digitView2的区域没有赋值
            callbackSent = false;
            pswValue &= 3855;// 清除digitView2的值，以防万一
            pswValue |= (digit << 4);
            return 2;
        } else if ((pswValue & 15) == 0) {// digitView3的区域没有赋值
            callbackSent = false;
            pswValue &= 4080;// 清除digitView3的值，以防万一
            pswValue |= digit;
            return 3;
        }
        // 已经填充满了
        return 0;
    }

    /**
     * Prints each field as two decimal digits: fields 3, 7 and 12 (pswValue 892) give "030712".
     */
    private String getPswString() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%02d", (pswValue & 3840) >> 8));
        builder.append(String.format("%02d", (pswValue & 240) >> 4));
        builder.append(String.format("%02d", pswValue & 15));
        return builder.toString();
    }

    /**
     * 总的流程
     * 拿到点击位置对应的PasswordPosition的值，
     * 按照顺序填充digitView，并执行移动和缩放动画，
     * 动画结束时如果填充满了，将密码回传给listener。
     *
     * @param v             被点击的十二生肖icon
     * @param digitPosition 对应{@link PasswordPosition}中的确定值。
     */
    private void animateDigit(final View v, int digitPosition) {
        // The slot is claimed first, so its index decides which digit view animates.
        int digitIndex = fillDigit(PasswordPosition.getPositionValue(digitPosition));
        ImageView digitView = null;
        switch (digitIndex) {
            case 1:
                digitView = digit1View;
                break;
            case 2:
                digitView = digit2View;
                break;
            case 3:
                digitView = digit3View;
                break;
        }

        // Null when all slots were already full, so the tap changes nothing but the popup.
        if (digitView != null) {
            LayoutParams digitLp = (LayoutParams) digitView.getLayoutParams();
            LayoutParams holderLp = (LayoutParams) v.getLayoutParams();

            // The new margins only apply on the next layout pass, so the getX and getY values read
            // below still give the slot's on-screen spot.
            digitLp.leftMargin = holderLp.leftMargin;
            digitLp.topMargin = holderLp.topMargin;
            digitView.setLayoutParams(digitLp);
            digitView.setImageResource(PasswordPosition.getSymbolicResId(digitPosition));

            // Once laid out at the icon, the view starts at the icon (translation 0) and moves by
            // slot minus icon, ending over its slot while growing from scale 0.
            ObjectAnimator animatorX = ObjectAnimator.ofFloat(digitView, "translationX", 0,
                    (int) (digitView.getX() - v.getX()));
            ObjectAnimator animatorY = ObjectAnimator.ofFloat(digitView, "translationY", 0,
                    (int) (digitView.getY() - v.getY()));
            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(digitView, "scaleX", 0, 1);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(digitView, "scaleY", 0, 1);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animatorX,animatorY,animatorScaleX,animatorScaleY);
            animatorSet.setDuration(200);
            // Completion is checked when the animation ends rather than when tapped, so the
            // password is delivered after the last digit lands.
            animatorSet.addListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isPasswordComplete() && listener != null && !callbackSent) {
                        callbackSent = true;
                        listener.onPasswordEntered(getPswString());
                    }
                }
            });
            animatorSet.start();
        }
    }

    /**
     * Lays out three slots on the horizontal centre line. For a 680 px board, a 348 px ring, 90 px
     * slots and a 20 px inset, the left margins are 186, 295 and 404 and the top margin is 295.
     */
    private void layoutHolders() {
        int top = boardSize / 2 - slotSize / 2;
        int left = (boardSize - digitRingSize) / 2 + (int) ResourceUtils.getDimension(R.dimen.x20);
        holder1 = createHolder(top, left);
        left = (boardSize - slotSize) / 2;
        holder2 = createHolder(top, left);
        left = (boardSize + digitRingSize) / 2 - slotSize - (int) ResourceUtils.getDimension(R.dimen.x20);
        holder3 = createHolder(top, left);
    }

    /**
     * Uses the same formulas as layoutHolders, so each digit view starts exactly over its holder.
     */
    private void addDigitSlots() {
        int top = boardSize / 2 - slotSize / 2;
        int left = (boardSize - digitRingSize) / 2 + (int) ResourceUtils.getDimension(R.dimen.x20);
        digit1View = createDigitSlot(top, left);
        left = (boardSize - slotSize) / 2;
        digit2View = createDigitSlot(top, left);
        left = (boardSize + digitRingSize) / 2 - slotSize - (int) ResourceUtils.getDimension(R.dimen.x20);
        digit3View = createDigitSlot(top, left);

        // Each slot handler clears only its own 4-bit field and image, leaving the other slots,
        // and does not check the enabled flag.
        digit1View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                digit1View.setImageResource(0);
                pswValue &= 255;
                listener.onPasswordEntered("false");
            }
        });
        digit2View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                digit2View.setImageResource(0);
                pswValue &= 3855;
                listener.onPasswordEntered("false");
            }
        });
        digit3View.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                digit3View.setImageResource(0);
                pswValue &= 4080;
                listener.onPasswordEntered("false");
            }
        });
    }

    /**
     * Holders are children of this view, not of the board, but both share the same origin.
     */
    private View createHolder(int top, int left) {
        View holder = new View(context);
        LayoutParams lp = new LayoutParams(slotSize, slotSize);
        holder.setLayoutParams(lp);
        lp.leftMargin = left;
        lp.topMargin = top;
        holder.setLayoutParams(lp);
        holder.setBackgroundResource(R.drawable.bg_password_center);
        addView(holder);
        return holder;
    }

    /**
     * Added after the holders so a filled slot draws above its holder.
     */
    private ImageView createDigitSlot(int top, int left) {
        ImageView slot = new ImageView(context);
        LayoutParams lp = new LayoutParams(slotSize, slotSize);

        slot.setLayoutParams(lp);
        lp.leftMargin = left;
        lp.topMargin = top;
        slot.setLayoutParams(lp);
        addView(slot);
        return slot;
    }


    /**
     * Same place as the icon, shifted down and right by iconOffset so it shows as a backing behind
     * the icon.
     */
    private void addZodiacBackground(FrameLayout board, int digit) {
        ImageView zodiac = new ImageView(context);
        zodiac.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        zodiac.setTag(digit);
        zodiac.setOnClickListener(this);
        zodiac.setBackgroundResource(R.drawable.password_zodiac_bg);

        LayoutParams lp = new LayoutParams(slotSize, slotSize);
        positionIcon(lp, digit);
        lp.topMargin += iconOffset;
        lp.leftMargin += iconOffset;
        zodiac.setLayoutParams(lp);
        board.addView(zodiac);
    }

    /**
     * Labels sit on the outer textRadius ring, outside the icons.
     */
    private void addZodiacText(FrameLayout board, int digit) {
        TextView text = new TextView(context);
        text.setText(zodiacNames[digit]);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) ResourceUtils.getDimension(R.dimen.x18));
        text.setTextColor(ContextCompat.getColor(context, R.color.password_zodiac_text));
        text.setBackgroundResource(R.drawable.zodiac_text_bg);

        text.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(zodiacSize, zodiacSize);
        positionText(lp, digit);
        text.setLayoutParams(lp);
        board.addView(text);
    }

    /**
     * The icon image is set as the background; the tag is the index used by onClick.
     */
    private void addZodiacIcon(FrameLayout board, int digit) {
        ImageView zodiac = new ImageView(context);
        zodiac.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        zodiac.setTag(digit);
        zodiac.setOnClickListener(this);
        zodiac.setBackgroundResource(zodiacIcons[digit]);
        LayoutParams lp = new LayoutParams(slotSize, slotSize);
        positionIcon(lp, digit);
        zodiac.setLayoutParams(lp);
        board.addView(zodiac);
    }

    /**
     * Places the square's centre on the iconRadius circle at angle digit × 30°. Top subtracts the
     * sine because screen y grows downward; index 3 gives sine 1 and cosine 0, so the icon sits
     * straight above the centre.
     */
    private void positionIcon(LayoutParams lp, int digit) {
        lp.topMargin = (int) (boardSize / 2 - iconRadius * Math.sin(Math.PI / 6 * digit) - slotSize / 2);
        lp.leftMargin = (int) (boardSize / 2 + iconRadius * Math.cos(Math.PI / 6 * digit) - slotSize / 2);
    }

    /**
     * Same geometry as positionIcon, on the textRadius circle with the label's size.
     */
    private void positionText(LayoutParams lp, int digit) {
        lp.topMargin = (int) (boardSize / 2 - textRadius * Math.sin(Math.PI / 6 * digit) - zodiacSize / 2);
        lp.leftMargin = (int) (boardSize / 2 + textRadius * Math.cos(Math.PI / 6 * digit) - zodiacSize / 2);
    }

    /**
     * Resets images and all three fields but not view positions or callbackSent; the next
     * fillDigit clears callbackSent.
     */
    public void clearPassword() {
        digit1View.setImageResource(0);
        digit2View.setImageResource(0);
        digit3View.setImageResource(0);
        pswValue = 0;
    }

    public void showLoginSuccess() {
        titleText.setText(R.string.login_success);
        titleText.setTextColor(ContextCompat.getColor(context, R.color.c_00547e));
    }

    /**
     * Called by the host after a failed check; isShow only controls whether the title shows the
     * error text, since the shake, fade and reset always run.
     */
    public void showWrongPassword(boolean isShow) {
        enabled = false;
        if (isShow) {
            titleText.setText(R.string.pwd_error);
            titleText.setTextColor(ContextCompat.getColor(context, R.color.password_wrong));
        }

        DataGatherManager.getInstance().reportBiz3267(null);

        // The digit views' left margins still point at the last icon; moving them to the holders
        // lets the shake, which starts and ends at translation 0, settle over the slots.
        LayoutParams lp = (LayoutParams) holder1.getLayoutParams();
        LayoutParams dlp = (LayoutParams) digit1View.getLayoutParams();
        dlp.leftMargin = lp.leftMargin;
        digit1View.setLayoutParams(dlp);

        lp = (LayoutParams) holder2.getLayoutParams();
        dlp = (LayoutParams) digit2View.getLayoutParams();
        dlp.leftMargin = lp.leftMargin;
        digit2View.setLayoutParams(dlp);

        lp = (LayoutParams) holder3.getLayoutParams();
        dlp = (LayoutParams) digit3View.getLayoutParams();
        dlp.leftMargin = lp.leftMargin;
        digit3View.setLayoutParams(dlp);

        // Keyframes swing each view left, right, left and back to rest.
        ObjectAnimator digit1Animator = ObjectAnimator.ofFloat(digit1View, "translationX", 0, -shakeOffset, shakeOffset, -shakeOffset, 0);
        ObjectAnimator digit2Animator = ObjectAnimator.ofFloat(digit2View, "translationX", 0, -shakeOffset, shakeOffset, -shakeOffset, 0);
        ObjectAnimator digit3Animator = ObjectAnimator.ofFloat(digit3View, "translationX", 0, -shakeOffset, shakeOffset, -shakeOffset, 0);

        ObjectAnimator holder1Atr = ObjectAnimator.ofFloat(holder1, "translationX", 0, -shakeOffset, shakeOffset, -shakeOffset, 0);
        ObjectAnimator holder2Atr = ObjectAnimator.ofFloat(holder2, "translationX", 0, -shakeOffset, shakeOffset, -shakeOffset, 0);
        ObjectAnimator holder3Atr = ObjectAnimator.ofFloat(holder3, "translationX", 0, -shakeOffset, shakeOffset, -shakeOffset, 0);

        // Near-instant restore of full opacity after the reset, so the cleared slots are visible
        // for the next entry.
        ObjectAnimator digit1AnimatorFadeIn = ObjectAnimator.ofFloat(digit1View, "alpha", 0.0f, 1.0f);
        ObjectAnimator digit2AnimatorFadeIn = ObjectAnimator.ofFloat(digit2View, "alpha", 0.0f, 1.0f);
        ObjectAnimator digit3AnimatorFadeIn = ObjectAnimator.ofFloat(digit3View, "alpha", 0.0f, 1.0f);
        final AnimatorSet setFadeIn = new AnimatorSet();
        setFadeIn.playTogether(digit1AnimatorFadeIn, digit2AnimatorFadeIn, digit3AnimatorFadeIn);
        setFadeIn.setDuration(1);

        ObjectAnimator digit1AnimatorFadeOut = ObjectAnimator.ofFloat(digit1View, "alpha", 1.0f, 0.0f);
        ObjectAnimator digit2AnimatorFadeOut = ObjectAnimator.ofFloat(digit2View, "alpha", 1.0f, 0.0f);
        ObjectAnimator digit3AnimatorFadeOut = ObjectAnimator.ofFloat(digit3View, "alpha", 1.0f, 0.0f);
        final AnimatorSet setFadeOut = new AnimatorSet();
        setFadeOut.playTogether(digit1AnimatorFadeOut, digit2AnimatorFadeOut, digit3AnimatorFadeOut);
        setFadeOut.setDuration(150);
        // At the end of the fade, icon taps are re-enabled, the prompt returns and the entry is
        // cleared.
        setFadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                enabled = true;
                titleText.setText(R.string.input_password);
                titleText.setTextColor(ContextCompat.getColor(context, R.color.c_00547e));
                setFadeIn.start();
                clearPassword();
            }
        });
        // Delay so the fade begins partway through the shake rather than with it.
        setFadeOut.setStartDelay(300);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(digit1Animator, digit2Animator, digit3Animator, holder1Atr, holder2Atr, holder3Atr);
        set.playSequentially(setFadeOut);
        set.setInterpolator(new AccelerateDecelerateInterpolator());
        set.setDuration(500);
        set.start();
    }

    /**
     * Handles taps on the zodiac icons and their backgrounds; their tag is the 0–11 index.
     */
    @Override
    public void onClick(View v) {
        if (enabled) {
            animateDigit(v, (Integer) v.getTag());
            showPopup(v, (Integer) v.getTag());
        }
    }


    /**
     * Must be set before the clear text or a filled slot is tapped, since those handlers call it
     * without checking.
     */
    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }
}
