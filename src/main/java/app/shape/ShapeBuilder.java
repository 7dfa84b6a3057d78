/*
 * Builds a view's background as a StateListDrawable of GradientDrawables, with separate colors and
 * strokes for pressed or focused, normal and disabled states, and gives a TextView a matching
 * ColorStateList. Values come from XML through parseAttributes or from the chainable setters, and
 * apply() installs them. Plain shapes are built at once, while shape types that depend on the
 * view's measured size are posted to run after layout. When an existing background is kept,
 * apply() leaves the view as it is.
 */
package app.shape;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fendefen.student.app.mobile.R;

public class ShapeBuilder {

    private int animationDuration = 0;
    private float shapeRadius = 0;
    private float leftTopRadius = 0;
    private float rightTopRadius = 0;
    private float leftBottomRadius = 0;
    private float rightBottomRadius = 0;
    /**
     * Eight floats, an x and y radius pair per corner in the order top-left, top-right,
     * bottom-right, bottom-left, as GradientDrawable.setCornerRadii expects; all zeros gives
     * square corners.
     */
    private float[] cornerRadii = new float[8];
    /**
     * MATCH_PARENT is -1, which setSize takes as no intrinsic size, so the drawable just fills the
     * view's bounds unless setSize or the ROUND shape type changes it.
     */
    private int width = ViewGroup.LayoutParams.MATCH_PARENT;
    private int height = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * 0 means the shape is built immediately in apply; any SHAPE_TYPE_* value defers the build
     * until the view is measured.
     */
    private int shapeType = 0;
    private int shape = GradientDrawable.RECTANGLE;
    private int direction = LEFT;
    private float strokeDashWidth = 0;
    private float strokeDashGap = 0;

    private int normalStrokeWidth = 0;
    private int pressedStrokeWidth = 0;
    private int disableStrokeWidth = 0;

    private int normalStrokeColor = 0;
    private int pressedStrokeColor = 0;
    private int disableStrokeColor = 0;

    private int normalTextColor = Color.BLACK;
    private int pressedTextColor = Color.BLACK;
    private int disableTextColor = Color.BLACK;
    private int normalBackgroundColor = 0;
    private int pressedBackgroundColor = 0;
    private int disableBackgroundColor = 0;

    private int shadowBackgroundColor = 0;
    private int shadowLeftInset = 0;
    private int shadowTopInset = 0;
    private int shadowRightInset = 0;
    private int shadowBottomInset = 0;

    /**
     * Index 0 is enabled and pressed, 1 enabled and focused, 2 enabled only, 3 disabled. The
     * ColorStateList in apply and the text-color lookups in parseAttributes depend on this exact
     * order.
     */
    private int[][] stateSets;
    private StateListDrawable stateDrawable;
    private boolean hasShadow;
    private ColorStateList textColors;
    private boolean keepOriginalBackground;
    private Drawable originalBackground;
    private View view;

    /**
     * Captures the current background before anything can replace it, so the keep-original checks
     * see what the view had at creation.
     */
    private ShapeBuilder(View view, boolean keepOriginalBackground) {
        this.view = view;
        this.originalBackground = view.getBackground();
        this.keepOriginalBackground = keepOriginalBackground;
        initStateList();
    }


    private GradientDrawable createDrawable(int bgColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(bgColor);

        // shapeRadius wins over everything; the four per-corner fields are consulted only when
        // leftTopRadius is nonzero; otherwise whatever array setRadii, setCornerRadii or
        // applyDirection last stored is used.
        if (shapeRadius != 0) {
            drawable.setCornerRadius(shapeRadius);
        } else if (leftTopRadius != 0) {
            setCornerRadii(leftTopRadius, rightTopRadius, leftBottomRadius, rightBottomRadius);
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadii(cornerRadii);
        }

        // A dash width of 0 draws a solid stroke, and a stroke width of 0 draws none.
        drawable.setStroke(strokeWidth, strokeColor, strokeDashWidth, strokeDashGap);
        drawable.setSize(width, height);
        return drawable;
    }

    private void initStateList() {
        // The state list exists only when there is no original background or it is not being kept;
        // otherwise stateSets and stateDrawable stay null and parseAttributes returns early.
        boolean canSetStateList = originalBackground == null || !keepOriginalBackground;
        if (canSetStateList) {
            stateSets = new int[4][];
            // StateListDrawable uses the first entry that matches, so pressed and focused entries
            // must be added before the plain enabled one; updateBackground adds them in the order
            // 0, 1, 3, 2.
            stateSets[0] = new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed};
            stateSets[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
            stateSets[3] = new int[]{-android.R.attr.state_enabled};
            stateSets[2] = new int[]{android.R.attr.state_enabled};
            stateDrawable = new StateListDrawable();
        }
    }

    /**
     * Replaces any existing background, since keepOriginalBackground is false.
     */
    public static ShapeBuilder from(View view) {
        return create(view, false);
    }

    public static ShapeBuilder create(View view, boolean keepOriginalBackground) {
        return new ShapeBuilder(view, keepOriginalBackground);
    }

    public void apply() {

        if (keepOriginalBackground && originalBackground != null) return;

        if (view instanceof TextView) {
            // Colors follow stateSets order, so focused text reuses the pressed color.
            textColors = new ColorStateList(stateSets, new int[]{pressedTextColor, pressedTextColor, normalTextColor, disableTextColor});
            ((TextView) view).setTextColor(textColors);
        }

        if (view == null) return;

        if (shapeType == 0) {
            updateBackground();
        } else {
            // Measured sizes are 0 before layout, so the size-dependent build is posted to run
            // once the view has been measured.
            view.post(this::refresh);
        }
    }

    public void parseAttributes(AttributeSet attrs) {
        // Recreates the state list when allowed, so states added before this call are discarded.
        initStateList();
        if (stateDrawable == null) return;

        TypedArray typedArray = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeViewInject);

        animationDuration = typedArray.getInteger(R.styleable.ShapeViewInject_animationDuration, animationDuration);
        stateDrawable.setEnterFadeDuration(animationDuration);
        stateDrawable.setExitFadeDuration(animationDuration);

        // Picks how to treat the existing background: none builds a new one; a ColorDrawable
        // builds a new one with its color as the default; any other drawable is kept, and only
        // text colors are read below.
        int fallbackColor = 0;
        if (originalBackground == null) {
            keepOriginalBackground = false;
        } else if (originalBackground instanceof ColorDrawable) {
            keepOriginalBackground = false;
            fallbackColor = ((ColorDrawable) originalBackground).getColor();
        } else {
            keepOriginalBackground = true;
        }

        if (!keepOriginalBackground) {

            // The chained assignment makes pressed default to the normal color. Example:
            // android:background of red with no normalBackgroundColor gives red for normal and
            // pressed, and disabled and shadow default to normal as well.
            fallbackColor = normalBackgroundColor = typedArray.getColor(R.styleable.ShapeViewInject_normalBackgroundColor, fallbackColor);
            pressedBackgroundColor = typedArray.getColor(R.styleable.ShapeViewInject_pressedBackgroundColor, fallbackColor);
            disableBackgroundColor = typedArray.getColor(R.styleable.ShapeViewInject_disableBackgroundColor, normalBackgroundColor);
            shadowBackgroundColor = typedArray.getColor(R.styleable.ShapeViewInject_shadowBackgroundColor, normalBackgroundColor);

            // A shadow is drawn whenever the attribute is present, whatever its value.
            hasShadow = typedArray.hasValue(R.styleable.ShapeViewInject_shadowBackgroundColor);

            shadowLeftInset = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_shadowLeftInset, 0);
            shadowTopInset = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_shadowTopInset, 0);
            shadowRightInset = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_shadowRightInset, 0);
            shadowBottomInset = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_shadowBottomInset, 0);

            strokeDashWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_strokeDashWidth, 0);
            strokeDashGap = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_strokeDashGap, 0);

            normalStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_normalStrokeWidth, 0);
            pressedStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_pressedStrokeWidth, normalStrokeWidth);
            disableStrokeWidth = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_disableStrokeWidth, normalStrokeWidth);

            normalStrokeColor = typedArray.getColor(R.styleable.ShapeViewInject_normalStrokeColor, 0);
            pressedStrokeColor = typedArray.getColor(R.styleable.ShapeViewInject_pressedStrokeColor, normalStrokeColor);
            disableStrokeColor = typedArray.getColor(R.styleable.ShapeViewInject_disableStrokeColor, normalStrokeColor);

            shapeRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_shapeRadius, 0);
            leftTopRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_leftTopRadius, 0);
            rightTopRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_rightTopRadius, 0);
            leftBottomRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_leftBottomRadius, 0);
            rightBottomRadius = typedArray.getDimensionPixelSize(R.styleable.ShapeViewInject_rightBottomRadius, 0);

            shapeType = typedArray.getInt(R.styleable.ShapeViewInject_shapeType, 0);
            direction = typedArray.getInt(R.styleable.ShapeViewInject_direction, LEFT);
        }

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            textColors = textView.getTextColors();
            int defaultTextColor = textView.getCurrentTextColor();
            // Reads the TextView's own selector for each state, so any state color not set in XML
            // keeps the view's existing color.
            int normal = textColors.getColorForState(stateSets[2], defaultTextColor);
            int pressed = textColors.getColorForState(stateSets[0], defaultTextColor);
            int disable = textColors.getColorForState(stateSets[3], defaultTextColor);

            normalTextColor = typedArray.getColor(R.styleable.ShapeViewInject_normalTextColor, normal);
            pressedTextColor = typedArray.getColor(R.styleable.ShapeViewInject_pressedTextColor, pressed);
            disableTextColor = typedArray.getColor(R.styleable.ShapeViewInject_disableTextColor, disable);
        }

        // The TypedArray is returned to the pool here and must not be read afterwards.
        typedArray.recycle();
    }

    /**
     * Needs a state list, so it cannot be used when the original background was kept. The pressed
     * drawable covers both pressed and focused states.
     */
    public void setStateDrawables(Drawable normalDrawable, Drawable pressedDrawable) {
        stateDrawable.addState(stateSets[0], pressedDrawable);
        stateDrawable.addState(stateSets[1], pressedDrawable);
        stateDrawable.addState(stateSets[2], normalDrawable);
        view.setBackground(stateDrawable);
    }

    public ShapeBuilder setBackgroundColor(int backgroundColor) {
        return setBackgroundColors(backgroundColor, backgroundColor, backgroundColor);
    }

    /**
     * Argument order is pressed, disabled, normal, unlike the field order.
     */
    public ShapeBuilder setBackgroundColors(int pressedBackgroundColor, int disableBackgroundColor, int normalBackgroundColor) {
        this.pressedBackgroundColor = pressedBackgroundColor;
        this.disableBackgroundColor = disableBackgroundColor;
        this.normalBackgroundColor = normalBackgroundColor;
        return this;
    }

    public ShapeBuilder setCornerRadii(float leftTopRadius, float rightTopRadius, float leftBottomRadius, float rightBottomRadius) {
        // Parameters come in the order left-top, right-top, left-bottom, right-bottom, but the
        // array runs clockwise, so the left-bottom pair is stored last.
        this.cornerRadii = new float[]{leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius};
        return this;
    }

    public ShapeBuilder setRadii(float[] radii) {
        // Stored as given; it takes effect only while shapeRadius and leftTopRadius are both 0.
        this.cornerRadii = radii;
        return this;
    }

    public ShapeBuilder setRadius(float radius) {
        // Any nonzero value overrides the per-corner radii in createDrawable.
        this.shapeRadius = radius;
        return this;
    }

    public ShapeBuilder setShadowBottomInset(int shadowBottomInset) {
        this.shadowBottomInset = shadowBottomInset;
        return this;
    }

    public ShapeBuilder setShadowColor(int shadowColor) {
        // With a shadow, updateBackground adds only the enabled state, so pressed and disabled
        // drawables are not built.
        this.hasShadow = true;
        this.shadowBackgroundColor = shadowColor;
        return this;
    }

    public ShapeBuilder setSize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ShapeBuilder setStroke(int width, int color) {
        this.normalStrokeWidth = width;
        this.pressedStrokeWidth = width;
        this.disableStrokeWidth = width;
        this.normalStrokeColor = color;
        this.pressedStrokeColor = color;
        this.disableStrokeColor = color;
        return this;
    }

    /**
     * The disabled stroke shares the pressed color; all three states get the same width.
     */
    public ShapeBuilder setStrokeStates(int width, int pressedAndDisableColor, int normalColor) {
        this.normalStrokeWidth = width;
        this.pressedStrokeWidth = width;
        this.disableStrokeWidth = width;
        this.pressedStrokeColor = pressedAndDisableColor;
        this.disableStrokeColor = pressedAndDisableColor;
        this.normalStrokeColor = normalColor;
        return this;
    }

    public ShapeBuilder setTextColor(int textColor) {
        return setTextColors(textColor, textColor, textColor);
    }

    public ShapeBuilder setTextColors(int pressedTextColor, int disableTextColor, int normalTextColor) {
        this.pressedTextColor = pressedTextColor;
        this.disableTextColor = disableTextColor;
        this.normalTextColor = normalTextColor;
        return this;
    }

    private void updateBackground() {
        GradientDrawable background = createDrawable(normalBackgroundColor, normalStrokeWidth, normalStrokeColor);
        // The shadow case stacks two layers with the shadow underneath and insets the top layer,
        // so the shadow color shows along the inset edges; for example, a bottom inset of 4 px
        // leaves a 4 px band below the background.
        if (hasShadow) {
            GradientDrawable shadowLayer = createDrawable(shadowBackgroundColor, normalStrokeWidth, normalStrokeColor);
            LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{shadowLayer, background});
            layerDrawable.setLayerInset(1, shadowLeftInset, shadowTopInset, shadowRightInset, shadowBottomInset);
            stateDrawable.addState(stateSets[2], layerDrawable);
        } else {
            GradientDrawable pressedAndFocusedDrawable = createDrawable(pressedBackgroundColor, pressedStrokeWidth, pressedStrokeColor);
            stateDrawable.addState(stateSets[0], pressedAndFocusedDrawable);
            stateDrawable.addState(stateSets[1], pressedAndFocusedDrawable);
            GradientDrawable disableDrawable = createDrawable(disableBackgroundColor, disableStrokeWidth, disableStrokeColor);
            stateDrawable.addState(stateSets[3], disableDrawable);
            stateDrawable.addState(stateSets[2], background);
        }
        // Requires stateDrawable, which exists only when the state list was allowed.
        view.setBackground(stateDrawable);
    }

    private void refresh() {
        // Adjusts the shape fields from the measured size first, so the drawables built next use
        // them.
        applyShapeType();
        updateBackground();
    }


    /**
     * Direction values are compared by equality, so combining them matches none and falls back to
     * the left case.
     */
    public static final int LEFT = 0x0010;
    public static final int TOP = 0x0020;
    public static final int RIGHT = 0x0040;
    public static final int BOTTOM = 0x0080;

    private void applyDirection() {
        // Uses the full measured height as every rounded corner's radius.
        float radius = view.getMeasuredHeight();
        // RIGHT rounds top-right and bottom-right, BOTTOM the two bottom corners, TOP the two top
        // corners, and any other value, LEFT by default, rounds top-left and bottom-left.
        setRadii(direction == RIGHT ? new float[]{0, 0, radius, radius, radius, radius, 0, 0} :
                direction == BOTTOM ? new float[]{0, 0, 0, 0, radius, radius, radius, radius} :
                        direction == TOP ? new float[]{radius, radius, radius, radius, 0, 0, 0, 0} :
                                new float[]{radius, radius, 0, 0, 0, 0, radius, radius}
        );
    }

    private void applyShapeType() {
        // Matched by equality, so a combined or unknown value changes nothing. OVAL fills the
        // bounds; ROUND uses a square size of the larger side, for example 120 by 80 gives 120 by
        // 120; RADIUS halves the height with integer division, so 49 px gives a 24 px radius.
        if (shapeType == SHAPE_TYPE_OVAL) {
            shape = GradientDrawable.OVAL;
        } else if (shapeType == SHAPE_TYPE_ROUND) {
            shape = GradientDrawable.OVAL;
            int dimension = Math.max(view.getMeasuredHeight(), view.getMeasuredWidth());
            setSize(dimension, dimension);
        } else if (shapeType == SHAPE_TYPE_RADIUS) {
            setRadius(view.getMeasuredHeight() / 2);
        } else if (shapeType == SHAPE_TYPE_ARROW) {
            applyDirection();
        }
    }

    public static final int SHAPE_TYPE_OVAL = 0x0001;
    public static final int SHAPE_TYPE_ROUND = 0x0002;
    public static final int SHAPE_TYPE_RADIUS = 0x0004;
    public static final int SHAPE_TYPE_ARROW = 0x0008;

}
