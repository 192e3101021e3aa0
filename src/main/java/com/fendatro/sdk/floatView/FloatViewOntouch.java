package com.fendatro.sdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.utils.RUtils;

public class FloatViewOntouch implements View.OnTouchListener {
    private int thisDownX,thisDownY,thisDestinationX,lastUpX;
    public int thisDestinationY;
    public int lastUpY;
    private boolean hasMove;
    private static FloatViewOntouch instance;
    private Handler mHander;
    private FloatView mFloatLayout;
    private boolean mIsFloatSmall =false;
    private boolean mIsPopShow = false;
    private boolean mIsStartTimer = false;
    private Context  mContext;
    private boolean mIsSendMsg = true;
    private int location[] = new int[2];
    public static FloatViewOntouch getInstance(){
        if (instance == null){
            instance = new FloatViewOntouch();
        }
        return instance;
    }

    public void setTwFloatViewOntouch(Context mContext,Handler handler, FloatView floatLayout){
        this.mHander = handler;
        this.mFloatLayout = floatLayout;
        this.mContext = mContext;
    }
    public void setIsFloatSmall(boolean isSmall){
        mIsFloatSmall = isSmall;
    }
    public void setIsPopShow(boolean isPopShow){
        mIsPopShow = isPopShow;
    }
    private Message floatViewToGo( View v, Message msg) {
        int[] v_XY = new int[2];
        v.getLocationOnScreen(v_XY);
        if (v_XY[0] < (int) RUtils.getScreenWidth(mContext) >> 1) {
            lastUpX = 0;
            mFloatLayout.update(0,lastUpY,-1,-1);
            msg.what = 10026;//贴在左边
        } else {
            mFloatLayout.getContentView().measure(0, 0);
            lastUpX = (int) RUtils.getScreenWidth(mContext)-mFloatLayout.getContentView().getWidth();
            mFloatLayout.update((int) RUtils.getScreenWidth(mContext)-mFloatLayout.getContentView().getWidth(),lastUpY,-1,-1);
            msg.what = 10022;//贴在右边
        }
        return msg;
    }
    /*
     * resumePop 时把悬浮球贴到最近的屏幕边缘
     * */
    public void floatViewToGo(){
        if (mFloatLayout == null){
            return;
        }
        if (mContext == null){
            return;
        }
        if (((Activity)mContext).isFinishing()){
            return;
        }
        int[] v_XY = new int[2];
        mFloatLayout.getContentView().getLocationOnScreen(v_XY);
        if (v_XY[0] < (int) RUtils.getScreenWidth(mContext) >> 1) {
            lastUpX = 0;
            mFloatLayout.update(0,lastUpY,-1,-1);
        } else {
            mFloatLayout.getContentView().measure(0, 0);
            lastUpX = (int) RUtils.getScreenWidth(mContext)-mFloatLayout.getContentView().getWidth();
            mFloatLayout.update((int) RUtils.getScreenWidth(mContext)-mFloatLayout.getContentView().getWidth(),lastUpY,-1,-1);
        }
    }

    //设置是否计时，打断定时器
    public void isStartTimer(boolean isStart){
        this.mIsStartTimer = isStart;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mIsFloatSmall == true){
                    Message msg = mHander.obtainMessage();
                    msg.what = 10021;//切换为大图标
                    msg.obj = false;
                    mHander.sendMessage(msg);
                    Log.i("samll icon , interreupt");
                    mIsSendMsg = false;
                    //小球状态的话不需要处理触控事件
                    return true;
                }

                /*记录按下时对于屏幕的绝对坐标*/
                thisDownX = (int) event.getRawX();
                thisDownY = (int) event.getRawY();
                break;
        case MotionEvent.ACTION_UP:
            Log.i("up!!!!!!!!!!!!!!!!1");
            mIsSendMsg = true;
            /*记录up时的最终y位置*/
            if (hasMove)
                lastUpY = thisDestinationY;

            Log.i("thisDestinationY is "+thisDestinationY);
            Message msg = mHander.obtainMessage();
            //up后，让view自动移动到左边或右边，并返回那个更新msg
            msg = floatViewToGo(mFloatLayout.getContentView(),msg);

            if (Math.abs((int)event.getRawX()-thisDownX)<10&&
                    Math.abs((int)event.getRawY()-thisDownY)<10){
                msg.obj = false;
                mHander.sendMessage(msg);
                break;
            }
            msg.obj = true;

            mHander.sendMessage(msg);
            return true;
        case MotionEvent.ACTION_MOVE:
            hasMove = true;
            if (mIsStartTimer){
                Message message = mHander.obtainMessage();
                message.what = 10023;//停止计时器
                mHander.sendMessage(message);
                mIsStartTimer = false;
            }
            if (!mIsSendMsg){
                return false;
            }
            if (mIsPopShow){
                return false;
            }

            thisDestinationX = (int)event.getRawX()-thisDownX+lastUpX;
            thisDestinationY = (int)event.getRawY()-thisDownY+lastUpY;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                /** Android 7.0 up can not go out of screen **/
                //update Y
                mFloatLayout.getContentView().measure(0, 0);
                int fallHeight = mFloatLayout.getContentView().getHeight()/2;
                if (thisDestinationY < fallHeight) {
                    thisDestinationY = 0;
                }
                if (thisDestinationY > RUtils.getScreenHeight(mContext) - fallHeight*2) {
                    thisDestinationY = (int) (RUtils.getScreenHeight(mContext) - fallHeight*2);
                }
            }
            /*更新floatWindows的位置*/
            mFloatLayout.update(thisDestinationX,thisDestinationY,-1,-1);
            break;
        }
        return false;
    }
    public void onDestory(){
        thisDownX = 0;
        thisDownY = 0;
        thisDestinationX = 0;
        thisDestinationY = 0;
        lastUpX = 0;
        lastUpY = 0;
        hasMove = false;
        mHander = null;
        mFloatLayout = null;
        mContext = null;
    }

}
