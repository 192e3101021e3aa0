package com.fendatro.sdk.login.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.fendatro.sdk.verify.OnVerifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 本地点选验证码：验证文字被打乱随机画在区域内，用户按顺序点击文字，点满后回调结果
 */
public class TapVerificationView extends View {
    private static final int COLUMNS = 4;
    private static final int ROWS = 2;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random mRandom = new Random();
    private OnVerifyListener mVerifyListener;
    private String mVerifyText = "";
    private boolean mNeedLayout = true;
    // 每个字的中心坐标、旋转角度、颜色
    private float[] mCharX = new float[0];
    private float[] mCharY = new float[0];
    private float[] mCharAngle = new float[0];
    private int[] mCharColor = new int[0];
    // 用户点击的位置以及点中的字序号（没点中为-1）
    private final List<float[]> mTapPoints = new ArrayList<>();
    private final List<Integer> mTapIndexes = new ArrayList<>();

    public TapVerificationView(Context context) {
        super(context);
        init();
    }

    public TapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
        mMarkPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setVerifyListener(OnVerifyListener listener) {
        this.mVerifyListener = listener;
    }

    /**
     * 设置需要依次点击的文字，并重新打乱
     */
    public void setVerifyText(String verifyText) {
        mVerifyText = verifyText == null ? "" : verifyText;
        reDrew();
    }

    /**
     * 重新打乱文字位置，清除点击记录
     */
    public void reDrew() {
        mTapPoints.clear();
        mTapIndexes.clear();
        mNeedLayout = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = (int) (150 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mNeedLayout = true;
    }

    /**
     * 把区域分成COLUMNS*ROWS个格子，每个字随机占一个格子，并在格子内随机偏移
     */
    private void layoutChars() {
        int count = Math.min(mVerifyText.length(), COLUMNS * ROWS);
        float cellW = getWidth() / (float) COLUMNS;
        float cellH = getHeight() / (float) ROWS;
        float size = Math.min(cellW, cellH) * 0.6f;
        mTextPaint.setTextSize(size);
        mMarkPaint.setTextSize(size * 0.4f);
        List<Integer> cells = new ArrayList<>();
        for (int i = 0; i < COLUMNS * ROWS; i++) {
            cells.add(i);
        }
        Collections.shuffle(cells, mRandom);
        mCharX = new float[count];
        mCharY = new float[count];
        mCharAngle = new float[count];
        mCharColor = new int[count];
        for (int i = 0; i < count; i++) {
            int cell = cells.get(i);
            mCharX[i] = (cell % COLUMNS) * cellW + size / 2 + mRandom.nextFloat() * (cellW - size);
            mCharY[i] = (cell / COLUMNS) * cellH + size / 2 + mRandom.nextFloat() * (cellH - size);
            mCharAngle[i] = mRandom.nextInt(61) - 30;
            mCharColor[i] = Color.rgb(mRandom.nextInt(150), mRandom.nextInt(150), mRandom.nextInt(150));
        }
        mNeedLayout = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (mNeedLayout) {
            layoutChars();
        }
        if (getBackground() == null) {
            canvas.drawColor(0xFFF2F2F2);
        }
        float textOffset = (mTextPaint.ascent() + mTextPaint.descent()) / 2;
        for (int i = 0; i < mCharX.length; i++) {
            mTextPaint.setColor(mCharColor[i]);
            canvas.save();
            canvas.rotate(mCharAngle[i], mCharX[i], mCharY[i]);
            canvas.drawText(mVerifyText.substring(i, i + 1), mCharX[i], mCharY[i] - textOffset, mTextPaint);
            canvas.restore();
        }
        // 在点击处画序号
        float radius = mTextPaint.getTextSize() * 0.25f;
        float markOffset = (mMarkPaint.ascent() + mMarkPaint.descent()) / 2;
        for (int i = 0; i < mTapPoints.size(); i++) {
            float[] point = mTapPoints.get(i);
            mMarkPaint.setColor(0xCC3389EC);
            canvas.drawCircle(point[0], point[1], radius, mMarkPaint);
            mMarkPaint.setColor(Color.WHITE);
            canvas.drawText(String.valueOf(i + 1), point[0], point[1] - markOffset, mMarkPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCharX.length == 0 || mTapPoints.size() >= mCharX.length) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float x = event.getX();
            float y = event.getY();
            mTapPoints.add(new float[]{x, y});
            mTapIndexes.add(findChar(x, y));
            invalidate();
            if (mTapPoints.size() == mCharX.length) {
                boolean success = true;
                for (int i = 0; i < mTapIndexes.size(); i++) {
                    if (mTapIndexes.get(i) != i) {
                        success = false;
                        break;
                    }
                }
                if (mVerifyListener != null) {
                    mVerifyListener.onResult(success);
                }
            }
        }
        return true;
    }

    /**
     * 找出点击处最近的字，超出字的范围返回-1
     */
    private int findChar(float x, float y) {
        float hitRadius = mTextPaint.getTextSize() * 0.8f;
        int index = -1;
        float min = Float.MAX_VALUE;
        for (int i = 0; i < mCharX.length; i++) {
            float dx = x - mCharX[i];
            float dy = y - mCharY[i];
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            if (distance <= hitRadius && distance < min) {
                min = distance;
                index = i;
            }
        }
        return index;
    }
}
