/*
 * A ProgressBar that draws one centred line of text over its bar, taken from styled attributes or
 * setText. The text passes two limits in order: truncateText cuts it to AppConfig's maximum
 * character count with "...", then, when textMaxLength is set, ellipsize shortens it to fit that
 * pixel width using the average character width. initPaint builds the paint once, after attributes
 * are read. onMeasure sizes the view to the text under an AT_MOST spec. bindClickListener and
 * release attach and remove a click listener that reports onResult(false, false).
 */
package san.mediaview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.brivatix.R;

import ad.redirect.AdData;

import log.Logger;
import config.AppConfig;

@SuppressLint("AppCompatCustomView")
public class TextProgressBar extends ProgressBar {
    /**
     * 展示文案
     */
    protected String displayText;
    /**
     * 字体颜色
     */
    protected int currentTextColor = -1;
    /**
     * 字体
     */
    protected Paint textPaint;
    /**
     * 字体大小
     */
    private int textSize = 20;
    /**
     * 设置百分比
     */
    protected int normalProgress = 100;
    protected int textMarginLeft;
    protected int textMarginBottom;
    protected int textMarginRight;
    protected int textMarginTop;
    protected int textDefaultColor;
    private boolean textBold = false;
    /**
     * Pixel width limit for ellipsize. 0 disables it.
     */
    private int textMaxLength = 0;

    public static String LOG_TAG = "AD.TextProgress";

    public TextProgressBar(Context context) {
        // Skips readAttributes, so the field defaults stand: text size 20 px, no margins, null
        // text, progress 100. textDefaultColor stays 0, and initPaint copies that into
        // currentTextColor.
        super(context);
        Logger.debug(LOG_TAG, "init");
        initPaint();
    }

    public TextProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must come before initPaint, which reads textSize, textBold, normalProgress and
        // textDefaultColor.
        readAttributes(attrs);
        Logger.debug(LOG_TAG, "init");
        initPaint();
    }

    public TextProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs);
        Logger.debug(LOG_TAG, "init");
        initPaint();
    }

    /**
     * Measures s with a new Paint set only to size c. If it is wider than maxWidth, it keeps as
     * many characters as fit at the average width, minus three for "...". Null, empty or a
     * non-positive maxWidth returns s unchanged.
     */
    private String ellipsize(String s, float c, float maxWidth) {
        if (null != s && !TextUtils.isEmpty(s) && maxWidth > 0) {
            Paint tp = new Paint();
            tp.setTextSize(c);
            float w = tp.measureText(s);
            if (w > maxWidth) {
                try {
                    // Example: 20 chars measuring 200 px with maxWidth 120 gives 10 px per char,
                    // floor(12) - 3 = 9 chars, then "...".
                    int length = (int) Math.floor(maxWidth / (w / s.length())) - 3; //3 chars ...
                    // When maxWidth fits fewer than four average characters, length is 0 or less
                    // and the text is kept whole.
                    if (length > 0 && length < s.length()) {
                        s = s.substring(0, length) + "...";
                    }
                } catch (Exception e) {
                    // 截断失败时保留原文案
                }
            }
        }
        return s;
    }


    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.san_TextProgress);
        if (typedArray != null) {
            // Without the attribute, the size comes from the 14dp dimension rather than the
            // field's 20 px default.
            textSize = getResources().getDimensionPixelSize(R.dimen.san_common_dimens_14dp);
            textSize = typedArray.getDimensionPixelSize(R.styleable.san_TextProgress_textSize, textSize);
            textMarginLeft = typedArray.getDimensionPixelSize(R.styleable.san_TextProgress_text_margin_left, 0);
            textMarginRight = typedArray.getDimensionPixelSize(R.styleable.san_TextProgress_text_margin_right, 0);
            textMarginTop = typedArray.getDimensionPixelSize(R.styleable.san_TextProgress_text_margin_top, 0);
            textMarginBottom = typedArray.getDimensionPixelSize(R.styleable.san_TextProgress_text_margin_bottom, 0);
            textBold = typedArray.getBoolean(R.styleable.san_TextProgress_text_bold, false);
            displayText = typedArray.getString(R.styleable.san_TextProgress_text);
            // Character truncation runs before pixel ellipsizing, the same order setText uses.
            displayText = truncateText(displayText);
            textMaxLength = typedArray.getDimensionPixelSize(R.styleable.san_TextProgress_text_max_length, 0);
            if (textMaxLength > 0) {
                displayText = ellipsize(displayText, textSize, textMaxLength);
            }

            textDefaultColor = typedArray.getColor(R.styleable.san_TextProgress_text_default_color, -1);
            typedArray.getColor(R.styleable.san_TextProgress_button_default_color,
                    getResources().getColor(R.color.san_color_00ca89));
            normalProgress = typedArray.getInteger(R.styleable.san_TextProgress_normal_progress, 100);
            typedArray.getInteger(R.styleable.san_TextProgress_normal_finish_progress, normalProgress);

            // Recycled only after every attribute has been read.
            typedArray.recycle();

        }
    }

    /**
     * 文案超过最大长度时截断并追加省略号
     */
    private String truncateText(String text) {
        // Example: if getMaxTextLength returns 10, a 15-character text becomes its first 10
        // characters plus "...", 13 in all. A null text is returned as is.
        if (text != null && text.length() > AppConfig.getMaxTextLength()) {
            text = text.substring(0, AppConfig.getMaxTextLength()) + "...";
        }
        return text;
    }

    public void updateState() {

    }

    /**
     * Drops the click listener bound by bindClickListener.
     */
    public void release() {
        setOnClickListener(null);
    }

    public void bindClickListener(AdData adData, OnTextActionListener listener) {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every click reports onResult(false, false), and listener must be non-null when a
                // click happens.
                listener.onResult(false, false);
            }
        });
    }

    public interface OnTextActionListener {
        void onResult(boolean isSuccess, boolean isFallback);
    }

    /**
     * AT_MOST uses text width plus horizontal padding and margins, without clamping to specSize.
     * For example, 80 px of text, padding 8+8 and margins 4+4 give 104. UNSPECIFIED takes the
     * larger of the default and specSize, and EXACTLY takes specSize. With null text, AT_MOST
     * keeps the default.
     */
    protected int measureWidth(int defaultWidth, int measureSpec) {
        if (textPaint == null) {
            return defaultWidth;
        }
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                if (displayText != null) {
                    defaultWidth = (int) textPaint.measureText(displayText)
                            + getPaddingLeft() + getPaddingRight() + textMarginLeft + textMarginRight;
                }
                break;
            case MeasureSpec.UNSPECIFIED:
                defaultWidth = Math.max(defaultWidth, specSize);
                break;
            case MeasureSpec.EXACTLY:
                defaultWidth = specSize;
                break;
        }
        return defaultWidth;
    }

    protected int measureHeight(int defaultHeight, int measureSpec) {
        if (textPaint == null) {
            return defaultHeight;
        }
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.AT_MOST:
                // ascent is negative, so negating it and adding descent gives the line height. For
                // example, ascent -15, descent 4, padding 6+6 and zero margins give 31.
                defaultHeight = (int) (-textPaint.ascent() + textPaint.descent())
                        + getPaddingTop() + getPaddingBottom() + textMarginTop + textMarginBottom;
                break;
            case MeasureSpec.UNSPECIFIED:
                defaultHeight = Math.max(defaultHeight, specSize);
                break;
            case MeasureSpec.EXACTLY:
                defaultHeight = specSize;
                break;
        }
        return defaultHeight;
    }

    /**
     * 获取展示文案
     */
    public String getText() {
        return displayText;
    }

    /**
     * Do painting of ProgressBar
     *
     * @param canvas 画布
     */
    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a paint, the size measured by ProgressBar stands.
        if (textPaint == null) {
            return;
        }
        int defaultWidth = getSuggestedMinimumWidth();
        int defaultHeight = getSuggestedMinimumHeight();

        int realWidth = measureWidth(defaultWidth, widthMeasureSpec);
        int realHeight = measureHeight(defaultHeight, heightMeasureSpec);
        setMeasuredDimension(realWidth, realHeight);
    }

    protected void initPaint() {
        setProgress(normalProgress);
        currentTextColor = textDefaultColor;
        //字体初始化
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setTextSize(textSize);
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setAntiAlias(true);
            if (textBold) {
                textPaint.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    protected void drawText(Canvas canvas) {
        if (textPaint == null) {
            return;
        }
        if (getMeasuredWidth() != 0) {
            // Once measured, each draw clears the secondary progress.
            setSecondaryProgress(0);
        }
        textPaint.setColor(currentTextColor);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // Centres the text vertically and then lifts it 2 px. For example, height 40, top -15 and
        // bottom 4 give (40 - 4 + 15) / 2 - 2 = 23.5.
        float baseLine = (getHeight() - metrics.bottom - metrics.top) / 2f - 2;

        final String customText = getText();
        Logger.debug(LOG_TAG, "drawCustomText : " + customText);
        Logger.debug(LOG_TAG, "id = " + getId());
        if (customText == null) {
            return;
        }
        // x is half the width because the paint aligns text at its centre.
        canvas.drawText(customText, getWidth() / 2f, baseLine, textPaint);
    }

    /**
     * 设置文本内容
     *
     * @param text 文本内容
     */
    public void setText(String text) {
        // Applies the same two limits as readAttributes, then invalidates so onDraw paints the new
        // text.
        this.displayText = truncateText(text);
        if (textMaxLength > 0) {
            displayText = ellipsize(displayText, textSize, textMaxLength);
        }
        invalidate();
    }
}
