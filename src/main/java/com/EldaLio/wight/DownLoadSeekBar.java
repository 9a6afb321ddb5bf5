/*
 * Draws a horizontal download progress bar: a grey rounded track with a blue fill whose length
 * maps a progress count onto a fixed pixel width, optionally with a blue bubble and arrow carrying
 * a caption above the end of the fill. The first onDraw stores the measured width in totalWidth
 * and paints only the track. setMaxProgressSize turns that width into a per-unit pixel size; a
 * maximum set before the first draw is applied by that draw. setProgressSize converts a count into
 * progressWidth and schedules a redraw, and setTextForProgress supplies the caption, measured with
 * the track paint, and moves the bar down to make room for it.
 */
package com.EldaLio.wight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.EldaLio.utils.ResourceUtils;

/**
 * 下载时显示的进度条，依据进度条的size计算进度对应的控件长度（进度条总长恒定）
 */
@SuppressWarnings("deprecation")
public class DownLoadSeekBar extends View {
    /**
     * Splits onDraw into a first pass that only paints the track and records the width, and later
     * passes that paint progress.
     */
    private boolean drawn = false;   //是否已经绘制
    private Context context;
    private int greyColor;
    private int blueColor;
    /**
     * Filled from getMeasuredWidth() on the first draw when still zero; stays 0 until then, so
     * setMaxProgressSize computes singleWidth only from that draw on.
     */
    private int totalWidth;   //恒定的总宽度
    /**
     * Whole pixels per progress unit from integer division, e.g. totalWidth 1000 and maxSize 300
     * give 3, so 100 pixels are never reached below the maximum.
     */
    private int singleWidth;  // 每单位长度在视图中的占比
    private float progressWidth; //进度在视图上的长度
    private float barTop;   //条的顶部位置
    private float barBottom;   //条的底部位置
    private float cornerRadius;  //条的(上下)(边角)圆角度
    private Paint greyPaint, bluePaint,arrowPaint;  //控件的灰色   深蓝色画刷
    private int maxSize;    //最大单位长度
    private boolean fitsMax = false; // totalWidth不大于maxSize时为true；否则按 totalWidth/maxSize 取整，可能丢失余数

    /**
     * Bubble geometry in raw pixels: the arrow is 30 wide and 10 tall, and the bubble spans 35 on
     * each side of the fill end, from y=10 down to the arrow.
     */
    private float arrowHalfWidth = 15;
    private float arrowHeight = 10;
    private float arrowThreshold = 35;
    private float bubbleTop = 10;
    private  float progressTextWidth; //提示文字长度
    private  String progressText;//提示文字
    private boolean hasText = false;
    private float textSize = 25f;

    public DownLoadSeekBar(Context context) {
        this(context, null);
    }

    public DownLoadSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownLoadSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Colour ids are looked up by name at runtime, and the same two colours serve the track,
        // the fill, the arrow and the bubble.
        greyColor = resolveColor(ResourceUtils.getColorId(this.context,"okgame_high_light_grey"));
        blueColor = resolveColor(ResourceUtils.getColorId(this.context,"okgame_theme_blue"));
        // barTop stays 0 here, so the bar fills y 0..barBottom and its height is 13dp.
        barBottom = dpToPx(this.context, 13f);
        cornerRadius = dpToPx(this.context, 5f);

        greyPaint = new Paint();
        greyPaint.setColor(greyColor);
        // greyPaint also draws the caption, so textSize sets both the text height and the width
        // measured in setTextForProgress.
        if(textSize>0)  greyPaint.setTextSize(textSize);
        greyPaint.setAntiAlias(true);
        greyPaint.setStyle(Paint.Style.FILL);

        bluePaint = new Paint();
        bluePaint.setColor(blueColor);
        bluePaint.setAntiAlias(true);
        bluePaint.setStyle(Paint.Style.FILL);

        arrowPaint = new Paint();
        arrowPaint.setColor(blueColor);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setStyle(Paint.Style.FILL);

        if (hasText) {
            barTop = barBottom + 30f;
            barBottom = barTop + barBottom;
        }
    }

    private int resolveColor(int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    @SuppressWarnings("unused")
    private int getSpecMode(int defaultSize, int measureSpec) {
        switch (MeasureSpec.getMode(measureSpec)) {
            default:
                return 0;
        }
    }

    @SuppressWarnings("unused")
    private int getScreenWidth(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating, e.g. 13dp at density 2.0 gives
     * 26.5, which becomes 26.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unused")
    public int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The first pass draws the full-width track and nothing else, even if progress was already
        // set.
        if (!drawn) { //第一次绘制
            if(totalWidth == 0){
                totalWidth = getMeasuredWidth();
                setMaxProgressSize(maxSize);
            }
            if (cornerRadius > 0) {
                RectF archRect = new RectF(0, barTop, getMeasuredWidth(), barBottom);
                canvas.drawRoundRect(archRect, cornerRadius, cornerRadius, greyPaint);
            } else {
                canvas.drawRect(0f, barTop, getMeasuredWidth(), barBottom, greyPaint);
            }
            drawn = true;
        } else {  //非第一次绘制
            // On later passes nothing is painted while progressWidth is 0.
            if (progressWidth > 0f) {
                if (cornerRadius > 0) {
                    // A fill no longer than the corner radius cannot form a rounded rectangle, so
                    // only the grey track is shown in that case.
                    if (progressWidth > cornerRadius) {  //圆角矩形
                        // At or past the full width the blue rectangle alone covers the track, so
                        // no grey layer is drawn.
                        if (progressWidth >= totalWidth) {    //进度已到达最宽  导致灰色全被蓝色覆盖
                            RectF archRect = new RectF(0, barTop, totalWidth, barBottom);
                            canvas.drawRoundRect(archRect, cornerRadius, cornerRadius, bluePaint);
                        } else {
                            RectF archRect = new RectF(0, barTop, totalWidth, barBottom);
                            canvas.drawRoundRect(archRect, cornerRadius, cornerRadius, greyPaint);
                            RectF archRect1 = new RectF(0, barTop, progressWidth, barBottom);
                            canvas.drawRoundRect(archRect1, cornerRadius, cornerRadius, bluePaint);

                            // The bubble is skipped until the fill reaches arrowThreshold (35px),
                            // which keeps its left edge, progressWidth - 35, from going below x=0.
                            if(hasText && progressWidth - arrowThreshold>=0) {
                                // 绘制 三角 箭头
                                Path linePath = new Path();
                                // Downward-pointing triangle: the base sits arrowHeight above
                                // barTop, 15px on each side of the fill end, and the tip touches
                                // the bar at progressWidth.
                                linePath.moveTo(progressWidth - arrowHalfWidth, barTop - arrowHeight);//设定起始点
                                linePath.lineTo(progressWidth + arrowHalfWidth, barTop - arrowHeight);//第二个点
                                linePath.lineTo(progressWidth, barTop);//第三个点
                                linePath.close();//闭合
                                canvas.drawPath(linePath,arrowPaint );

                                //绘制 框
                                RectF textRect = new RectF(progressWidth - arrowThreshold, bubbleTop, progressWidth + arrowThreshold, barTop - arrowHeight);
                                // The bubble box sits above the arrow, centred on the fill end,
                                // and its 22px corner radius rounds it into a pill shape.
                                canvas.drawRoundRect(textRect, 22f, 22f, arrowPaint);

                                //框内文字
                                Paint.FontMetrics fontMetrics = greyPaint.getFontMetrics();
                                float rectHeight = (barTop - arrowHeight) - bubbleTop;
                                float textCenter = bubbleTop + rectHeight / 2;
                                // Centres the text vertically: ascent is negative and descent
                                // positive, so subtracting their mean from the box centre gives
                                // the baseline, e.g. centre 20, ascent -23 and descent 6 give
                                // 28.5.
                                float baseLine = textCenter - (fontMetrics.ascent + fontMetrics.descent) / 2;
                                canvas.drawText(progressText, progressWidth - (progressTextWidth / 2f), baseLine, greyPaint);
                                Log.e("DownLoadSeekBar","mNeedToDrawWidth - (textWidth / 2) = " + progressWidth + "   " + progressTextWidth + "     " + (progressWidth - (progressTextWidth / 2f)));

                            }

                        }
                    } else { //进度不超过圆角  只绘制灰色
                        RectF archRect = new RectF(0, barTop, totalWidth, barBottom);
                        canvas.drawRoundRect(archRect, cornerRadius, cornerRadius, greyPaint);
                    }
                } else {       //矩形
                    // With no corner radius, the blue and grey rectangles meet at progressWidth
                    // with no overlap.
                    canvas.drawRect(0f, barTop, progressWidth, barBottom, bluePaint);
                    canvas.drawRect(progressWidth, barTop, getMeasuredWidth(), barBottom, greyPaint);
                }
            }
        }
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured height equals barBottom, so it follows whatever bottom edge the constructor
        // or setTextForProgress set.
        setMeasuredDimension(widthMeasureSpec, (int) barBottom);
    }

    /**
     * Non-positive sizes are ignored, so maxSize stays at its previous value, which starts at 0.
     */
    public void setMaxProgressSize(int _maxSize) {
        if (_maxSize > 0) {
            this.maxSize = _maxSize;
            if(totalWidth>0){
                // Chooses between the integer pixels-per-unit mode and the proportional float mode
                // that setProgressSize uses when maxSize is at least the width.
                if (totalWidth > maxSize) {
                    fitsMax = false;
                    singleWidth = totalWidth / maxSize;
                }else{
                    fitsMax = true;
                }
                Log.e("DownLoadSeekBar", "mSingleWidth  ----   " + singleWidth);

            }
        }
    }

    /**
     * Counts at or above maxSize snap to the full width; otherwise the count is scaled by
     * singleWidth, and the fitsMax branch then replaces that result.
     */
    public void setProgressSize(int progressSize) {
        if (progressSize >= 0 && maxSize >= 0) {
            if (progressSize >= maxSize) { //到达限制 直接完全顶满
                progressWidth = totalWidth;
            } else {
                // While singleWidth is still 0, progressWidth keeps its earlier value.
                if (singleWidth > 0){
                    progressWidth = singleWidth * progressSize;
                }
            }
            if(fitsMax){
                float unitsPer100Px = (float) maxSize/totalWidth*100f;
                Log.e("DownLoadSeekBar", " mMaxSize = "+maxSize+" ,   progressSize = "+progressSize);
                // unitsPer100Px is maxSize per 100 pixels, so this equals progressSize*totalWidth/maxSize,
                // e.g. maxSize 200, width 100 and progress 50 give unitsPer100Px 200 and 25px.
                progressWidth = progressSize/unitsPer100Px*100f;
                Log.e("DownLoadSeekBar", " mMaxSize / progressSize  == " + unitsPer100Px+"     ,mTotalWidth   == "+totalWidth);

            }
            // postInvalidate can be called from any thread, so progress updates may come from a
            // download worker.
            postInvalidate();
        }
    }
    /**
     * Empty or null text is ignored, so an earlier caption and hasText stay in place.
     */
    public void setTextForProgress(String progressText){
        if(!TextUtils.isEmpty(progressText)){
            if (!hasText) {
                barTop = barBottom + 30f;
                barBottom = barTop + barBottom;
                requestLayout();
            }
            hasText = true;
            this.progressText = progressText;
            progressTextWidth =  greyPaint.measureText(progressText);
        }
    }
}
