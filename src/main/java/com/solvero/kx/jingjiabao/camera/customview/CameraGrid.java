/*
 * Draws a camera overlay made of four semi-transparent red corner brackets framing a document
 * area, plus a white line of hint text. All positions and sizes start as pixel values for a 1080
 * by 2038 reference screen. Callers set the screen size with setScreenWidth and setScreenHeight,
 * then call initXYValues once to scale those values. Each onDraw records how much taller than wide
 * the view is and, while showGrid is set, redraws the brackets and text from the current fields.
 */
package com.solvero.kx.jingjiabao.camera.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class CameraGrid extends View {
    private Paint mPaint;
    /**
     * Height minus width from the last onDraw where the view was taller than wide; it keeps its
     * old value otherwise, and is 0 until then.
     */
    private int topBannerWidth = 0;

    private float mLinePaintWidth = 10;

    /**
     * The fields below are reference-screen pixels until initXYValues rescales them; the left and
     * right x values and the top and bottom y values are shared by all four corners.
     */
    int lineWidth =190; //切角的长度
    int leftTop_X=50; //左上
    int leftTop_Y=200;
    int rightTop_X=1030; //右上
    int leftBottom_Y=1720;

    int Text_leftTop_X=140;//左上
    int Text_rightTop_X=1060;//右上
    int Text_leftTop_Y=260;//左上Y坐标

    float paintWidth=5;//文字画笔宽度
    float textSize=60;//文字字体大小

    //根据屏幕大小设比例
    private int screenWidth;
    /**
     * Both stay 0 until set, and with 0 the scaling methods turn every value into 0, so set them
     * before calling initXYValues.
     */
    private int screenHeight;

    private boolean showGrid =true;
    public CameraGrid(Context context) {
        this(context,null);
    }

    public CameraGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint=new Paint();
        mPaint.setColor(Color.RED);
        // Alpha is set after the color because setColor replaces the whole ARGB value, alpha
        // included.
        mPaint.setAlpha(120);
    }
    public void setLinePaintWidth(){
        mPaint.setStrokeWidth(mLinePaintWidth);  //线宽
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 获得布局的宽和高, 得到的单位是像素.
        int width=getWidth();
        int height=getHeight();
        if (width >= height ) { // 如果传进来的宽度大于高度(也就是以宽度为基准,宽度又大于高度了)
        } else {
            topBannerWidth = height - width;
        }
        if (showGrid) {
            drawRectLine(canvas);
        }
    }

    /**
     * Scales the fields in place, so a second call would scale the already scaled values again.
     */
    public void initXYValues(){
        // The result is an int, so the stroke width loses its fractional part here.
        mLinePaintWidth = getReallyWidthX(mLinePaintWidth);
        lineWidth =getReallyWidthX(lineWidth);
        leftTop_X=getReallyWidthX(leftTop_X);
        leftTop_Y=getReallyHeightY(leftTop_Y);
        rightTop_X=getReallyWidthX(rightTop_X);
        leftBottom_Y=getReallyHeightY(leftBottom_Y);
        Text_leftTop_X=getReallyWidthX(Text_leftTop_X);
        Text_rightTop_X=getReallyWidthX(Text_rightTop_X);
        Text_leftTop_Y=getReallyHeightY(Text_leftTop_Y);
        paintWidth=getReallyWidthX(paintWidth);
        textSize=getReallyWidthX(textSize);
    }
    public void setInitValuesByWidth( int w){
        setLinePaintWidth();
        setRectLineValues(lineWidth,leftTop_X,leftTop_Y,rightTop_X,leftBottom_Y);
        setTextValues(Text_leftTop_X,Text_rightTop_X,Text_leftTop_Y,paintWidth,textSize);
    }
    public void setRectLineValues(int lineWidth, int leftTop_X, int leftTop_Y, int rightTop_X, int leftBottom_Y){
        this.lineWidth=lineWidth;
        this.leftTop_X=leftTop_X;
        this.leftTop_Y =leftTop_Y;
        this.rightTop_X=rightTop_X;
        this.leftBottom_Y=leftBottom_Y;
        Log.e("lineWidth= ",lineWidth+"");
        Log.e("leftTop_X= ",leftTop_X+"");
        Log.e("leftTop_Y= ",leftTop_Y+"");
        Log.e("rightTop_X= ",rightTop_X+"");
        Log.e("leftBottom_Y= ",leftBottom_Y+"");
    }
    public void setTextValues(int leftTopX,int rightTopX, int leftTopY, float paintWidth, float textSize){
        Text_leftTop_X=leftTopX;
        Text_rightTop_X=rightTopX;
        Text_leftTop_Y=leftTopY;
        this.paintWidth=paintWidth;
        this.textSize=textSize;
    }
    public void drawRectLine(Canvas canvas) {
        // Writes the current fields back through the setters and applies the stroke width to the
        // paint before any line is drawn.
        setInitValuesByWidth(screenWidth);
        // Each corner is two lines of lineWidth length starting at the corner point, one vertical
        // and one horizontal, both pointing into the frame.
        canvas.drawLine(leftTop_X, leftTop_Y, leftTop_X, leftTop_Y+lineWidth , mPaint);  //左上上
        canvas.drawLine(leftTop_X, leftTop_Y, leftTop_X+lineWidth, leftTop_Y, mPaint);

        canvas.drawLine(rightTop_X, leftTop_Y, rightTop_X, leftTop_Y+lineWidth , mPaint); //右上上
        canvas.drawLine(rightTop_X, leftTop_Y, rightTop_X-lineWidth, leftTop_Y, mPaint);


        canvas.drawLine(leftTop_X, leftBottom_Y-lineWidth , leftTop_X, leftBottom_Y, mPaint);  //左下角下
        canvas.drawLine(leftTop_X, leftBottom_Y, leftTop_X+lineWidth, leftBottom_Y, mPaint);

        canvas.drawLine(rightTop_X, leftBottom_Y, rightTop_X, leftBottom_Y-lineWidth , mPaint); //右下角下
        canvas.drawLine(rightTop_X, leftBottom_Y, rightTop_X-lineWidth, leftBottom_Y, mPaint);

        initText(canvas);
    }
    public void initText(Canvas canvas){
        // A new paint is built on every draw, so text settings always follow the current
        // paintWidth and textSize.
        Paint paint = new Paint();
        paint.setStrokeWidth(paintWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);//设置字体大小
        paint.setColor(Color.WHITE);
        paint.setAlpha(120);

        // Text_leftTop_Y is the text baseline, not its top edge.
        canvas.drawText("请将证件放在边框里面拍照",Text_leftTop_X,Text_leftTop_Y,paint);
    }

    public void setDefaultRectTyya(Canvas canvas, Paint paint) {
        if (canvas != null) {
            // These are fixed, unscaled pixel coordinates; nothing is drawn when canvas is null.
            canvas.drawRect(770, 480, 860, 800, paint);
            canvas.drawRect(650, 480, 740, 1600, paint);
            canvas.drawRect(310, 1200, 400, 1600, paint);
        }
    }

    /**
     * @return the showGrid
     */
    public boolean isShowGrid() {

        return showGrid;
    }

    /**
     * @param showGrid
     *            the showGrid to set
     */
    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }
    public int getTopWidth() {
        return topBannerWidth;
    }
    public int getScreenWidth() {
        return screenWidth;
    }
    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }
    public int getScreenHeight() {
        return screenHeight;
    }
    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    /**
     * 获取数值
     * X
     * ((float)((getScreenWidth()*100)/1080))/100
     * Y
     * ((float)((getScreenHeight()*100)/2038))/100
     */
    public int getReallyWidthX( float i){
        // The ratio is a whole percent from integer division before the float cast: screenWidth
        // 720 gives 72000/1080 = 66, so lineWidth 190 becomes (int)(190*66/100) = 125.
        return (int) (i*((float)((getScreenWidth()*100)/1080))/100);
    }
    public int getReallyHeightY(float i){
        // With screenHeight 1440, 144000/2038 = 70, so leftTop_Y 200 becomes 140.
        return (int) (i*((float)((getScreenHeight()*100)/2038))/100);
    }
}
