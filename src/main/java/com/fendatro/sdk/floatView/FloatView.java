package com.fendatro.sdk.floatView;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fendatro.SDK;
import com.fendatro.basecommonlibrary.model.MaxIdAccount;
import com.fendatro.basecommonlibrary.util.MaxIdFileUtil;
import com.fendatro.demo.eventbus.RedDotInFloatViewEvent;
import com.fendatro.demo.eventbus.event.EventBus;
import com.fendatro.logreport.LogReportUtils;
import com.fendatro.sdk.dialog.UserCenterDialog;
import com.fendatro.sdk.hongbao.HBFileUtils;
import com.fendatro.sdk.log.Log;
import com.fendatro.sdk.net.status.BaseInfo;
import com.fendatro.sdk.utils.RUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮窗管理，显示隐藏
 */

public class FloatView extends PopupWindow {

    private final int POSITIONLEFT = 10026;//左边
    private int mPosition = POSITIONLEFT;//默认显示在左侧
    private static FloatView mInstance;
    private View mParentView;
    private Activity mContext;
    //定时器
    private Timer mTimer;
    private int mCnt;//每100ms加一，到30时变小
    private View mFloatLayout;
    private ImageView mFloatView;
    private boolean mIsFloatViewSmall;
    private boolean mIsFirLogin = true;
    private Timer ResumeTimer;
    private boolean mIsPopMenuShow;
    private boolean isPopInRight = false;
    public enum ImgType{BIG,SMALL,BIGRED,SMALLRED}
    private ImageView mImg_reddot;
    private boolean isRedPoint;
    private boolean isBig;
    private boolean isRed;
    private boolean isLocalCustomRedDot = false;
    private boolean isLocalMsgRedDot = false;
    public FloatView(){
        EventBus.getDefault().register(this);
    }
    public static FloatView getInstance(){
        if (mInstance == null){
            mInstance = new FloatView();
        }
        return mInstance;
    }

    /**
     * 启动方法
     * @param context
     */
    public void startFloatView(Activity context){
        mContext = context;
        initView();
        startTimer();//自动开始计时

    }

    /**
     * 设置是否有红点
     */
    public void setRedPoint(boolean hasRed) {
    }

    /**
     * 消息处理：悬浮球显示隐藏、大小切换、位置和计时
     */

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 10002://隐藏悬浮窗
                    mFloatLayout.setVisibility(View.GONE);
                    break;
                case 10017://所以这里的功能就是显示悬浮窗并开启计时控制其显示状态
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    FloatViewOntouch.getInstance().setIsPopShow(false);//FloatViewOntouch主要负责悬浮窗的移动效果
                    break;
            case 10021://更新悬浮球大图设置
                SDK.getInstance().runOnMainThread(mContext, new Runnable() {
                    @Override
                    public void run() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            isBig = true;
                            mContext.getResources();

                            if (isRedPoint == true){
                                Log.i("HANDLER_FLOAT_SMALL  isRedPoint = true");
                                if (BaseInfo.isMsgShow == false&&BaseInfo.isCustomShow ==false){
                                    isRed = false;
                                    setImg(ImgType.BIG);

                                }else {
                                    isRed = true;
                                    setImg(ImgType.BIGRED);
                                }
                            }else {
                                isRed = false;
                                setImg(ImgType.BIG);
                            }
                        }
                        if (isPopInRight) {
                            //if Right / update location , at lastUpY，the Right side(enabled/visible)
                            update((int) RUtils.getScreenWidth(mContext)-getContentView().getWidth(), FloatViewOntouch.getInstance().lastUpY, -1, -1);
                        }
                    }
                });
                mIsFloatViewSmall = false;
                FloatViewOntouch.getInstance().setIsFloatSmall(false);
                startTimer();
                break;
            case 10023://停止计时器
                cancelTimer();
                break;
            case 10026://贴在左边
                isPopInRight =false;
                startTimer();
                break;
            case 10022://贴在右边
                isPopInRight =true;
                startTimer();
                break;
            case 10020://pop显示
                mIsPopMenuShow = true;
                FloatViewOntouch.getInstance().setIsPopShow(true);
                cancelTimer();
                break;
            case 10025://pop隐藏
                mIsPopMenuShow = false;
                FloatViewOntouch.getInstance().setIsPopShow(false);
                startTimer();
                break;
            case 10024://popisshow 变false
                FloatViewOntouch.getInstance().setIsPopShow(false);
                break;
            default:
                break;
            }
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };

    //召唤出悬浮球机关
    private void initView(){
        mFloatLayout = LayoutInflater.from(mContext).inflate(RUtils.addRInfo("layout", "fendatro_service_floatwindow"), null,false);

        mFloatView = (ImageView) mFloatLayout.findViewById(RUtils.addRInfo("id","img_floatwindows"));
        mImg_reddot = (ImageView) mFloatLayout.findViewById(RUtils.addRInfo("id","img_reddot"));
        isBig = true;//待定

        //是否有红点
        SDK.getInstance().runOnMainThread(mContext, new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    Application app = SDK.getInstance().getApplication();
                    String userName = SDK.getInstance().getUser().getUsername();
                    boolean maxidState = getMaxIdState(app,userName);
                    isRedPoint = maxidState;
                    Log.i("getMaxIdState isRedPoint = " + isRedPoint);
                    if (maxidState == false) {
                        isRed = false;
                        setImg(ImgType.BIG);

                    } else {
                        if (BaseInfo.isMsgShow || BaseInfo.isCustomShow) {
                            isRed = true;
                            setImg(ImgType.BIGRED);
                        } else {
                            isRed = false;
                            setImg(ImgType.BIG);
                        }
                    }
                }
            }
        });

        ViewGroup viewGroup = (ViewGroup) mContext.getWindow().getDecorView();
        View view = viewGroup.getChildAt(0);
        mParentView = view;
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, this.mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());//悬浮球的处理机制委托给单例的FloatViewOntouch
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsFloatViewSmall) {
                    LogReportUtils.getDefault().onReportInterval("150");

                    UserCenterDialog userCenterDialog = new UserCenterDialog();
                    Application app = SDK.getInstance().getApplication();
                    String userName = SDK.getInstance().getUser().getUsername();
                    boolean maxidState = getMaxIdState(app,userName);
                    /* add bundle msg*/
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLocalCustomRedDot", isLocalCustomRedDot);
                    bundle.putBoolean("isLocalMsgRedDot", maxidState);
                    userCenterDialog.setArguments(bundle);
                    userCenterDialog.show(mContext.getFragmentManager(),"userCenterDialog");//打开用户中心
                }

            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        showPop();
    }

    /*
    * 约3秒后自动切换为小图标
    * */
    private void startTimer(){
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        if (mTimer != null){
            mTimer.cancel();
        }
        if (!mIsFirLogin){
            FloatViewOntouch.getInstance().isStartTimer(true);
        }else{
            mIsFirLogin=false;
        }
        final Timer timer = new Timer();
        mTimer = timer;
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCnt++;
                if (mCnt==28){
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                if (mCnt>=30){
                    isBig = false;
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {

                            if (isRedPoint == true){
                                if (BaseInfo.isMsgShow == false&&BaseInfo.isCustomShow ==false){
                                    isRed = false;
                                    setImg(ImgType.SMALL);

                                }else {
                                    isRed = true;
                                    setImg(ImgType.SMALLRED);
                                }
                            }else {
                                isRed = false;
                                setImg(ImgType.SMALL);
                            }
                            mIsFloatViewSmall = true;
                            if (isPopInRight) {
                                getContentView().measure(0, 0);

                                //贴在右边时只露出部分图标
                                update((int) RUtils.getScreenWidth(mContext)-(getContentView().getWidth()*(80)/162), FloatViewOntouch.getInstance().lastUpY, -1, -1);
                            }
                        }
                    });
                    timer.cancel();
                }
            }
        }, 0L, 100L);
    }
    //止住定时器
    private void cancelTimer(){
        if (mTimer != null){
            mTimer.cancel();
        }
        mCnt = 0;
    }


    /**
     *每次登录退出释放数据
     */
    public void onDestroyFloatView(){
        if (mContext ==null){
            return;
        }
        if(isShowing()){
            dismiss();//隐藏悬浮窗
        }
        //释放数据
        SDK.getInstance().celarActivityRoleData();
        mPosition = POSITIONLEFT;
        FloatViewOntouch.getInstance().setIsPopShow(false);
        FloatViewOntouch.getInstance().onDestory();
        mIsFloatViewSmall = false;
        cancelTimer();
    }

    public void showPop(){
        Log.i("showPop");
        if ( this.mParentView != null && (!isShowing() ) ){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                showAtLocation(this.mParentView, Gravity.LEFT, 0, 0);
            } else {
                /** Android 7.0 and above **/
                int viewY = (int) (RUtils.getScreenHeight(SDK.getInstance().getActivity()) / 2.0f);
                showAtLocation(this.mParentView, Gravity.LEFT | Gravity.TOP, 0, viewY);
                //set lastY , so after action end will like settings the destinationY
                FloatViewOntouch.getInstance().lastUpY = viewY;
                FloatViewOntouch.getInstance().thisDestinationY = viewY;
            }
            if (BaseInfo.isShowFloatView == false){
                mFloatView.setVisibility(View.GONE);
            }
        }
    }

    public void resumePop() {
        if (mFloatView != null && BaseInfo.isShowFloatView) {
            mFloatView.setVisibility(View.VISIBLE);
            final Timer timer = new Timer();
            ResumeTimer = timer;
            ResumeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            FloatViewOntouch.getInstance().floatViewToGo();
                        }
                    });
                    timer.cancel();
                }
            },(100));

        }
    }


    public void ondismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    public void showFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(RedDotInFloatViewEvent event){
        synchronized (FloatView.class) {
            Log.i("onEventMainThread RedDotInFloatViewEvent , this.isRedPoint = " + event.isRedDot());
            boolean isRedPoint = event.isRedDot();
            if (isRedPoint == false) {
                isRed = false;
                if (mFloatView != null) {
                    isLocalCustomRedDot = false;
                    isLocalMsgRedDot = false;
                    this.isRedPoint = false;
                    if (mIsFloatViewSmall == true) {
                        isBig = false;
                        setImg(ImgType.SMALL);
                    } else {
                        isBig = true;
                        setImg(ImgType.BIG);
                    }
                }
            } else {
                isRed = true;
                if (mFloatView != null) {
                    Log.i("onEventMainThread RedDotInFloatViewEvent , this.isRedPoint = true");
                    this.isRedPoint = true;
                    /** set local msg red point , flag on point*/
                    if (event.getCustomRedDotEvent() != null) {
                        isLocalCustomRedDot = event.getCustomRedDotEvent().isRedDot();
                    }
                    if (event.getMsgRedDotEvent() != null) {
                        isLocalMsgRedDot = event.getMsgRedDotEvent().isReadDot();
                    }
                    if (mIsFloatViewSmall == true) {
                        isBig = false;
                        setImg(ImgType.SMALLRED);
                    } else {
                        isBig = true;
                        setImg(ImgType.BIGRED);
                    }
                }

            }
        }
    }


    private boolean getMaxIdState(Context app, String username) {
        List<MaxIdAccount> maxIdAccountList = MaxIdFileUtil.getInfoFormCache(app);
        boolean maxidState = false;
        for (int i = 0; i < maxIdAccountList.size(); i++) {
            MaxIdAccount maxIdAccount = maxIdAccountList.get(i);
            if (maxIdAccount.getAccount().equals(username)) {
                maxidState = maxIdAccount.getMaxIdWraper().isUnRead();
                break;
            }
        }
        return maxidState;
    }

    private boolean isHongBaoOpen() {
        if ((BaseInfo.activity_status == 1|| BaseInfo.status == 1)&&BaseInfo.activity_type.equals("21")){
            return true;
        }
        return false;
    }
    public void sethongbao(){
        if (mFloatView!=null){
            mFloatView.setBackgroundResource(0);
            if (isBig&&isRed){
                setImg(ImgType.BIGRED);
            }
            if (isBig&&!isRed){
                setImg(ImgType.BIG);
            }
            if (!isBig&&!isRed){
                setImg(ImgType.SMALL);
            }
            if (!isBig&&isRed){
                setImg(ImgType.SMALLRED);
            }
        }
    }

    private void setImg(ImgType type){
        mFloatView.setBackgroundResource(0);
        RelativeLayout.LayoutParams redDotParams = (RelativeLayout.LayoutParams) mImg_reddot.getLayoutParams();
        RelativeLayout.LayoutParams floatParams = (RelativeLayout.LayoutParams) mFloatView.getLayoutParams();
        int floatHeight = floatParams.height;
        int floatWidth = floatParams.width;
        boolean isOriginalBig =true;
        if (50 == RUtils.px2dip(SDK.getInstance().application,floatWidth)&&50 == RUtils.px2dip(SDK.getInstance().application,floatHeight)){
            isOriginalBig = true;
        }else {
            isOriginalBig = false;
        }
        if (type.equals(ImgType.BIG)){
            if (isOriginalBig == false){
                floatParams.height = RUtils.dip2px(SDK.getInstance().application,50);
                floatParams.width = RUtils.dip2px(SDK.getInstance().application,50);
            }
            mImg_reddot.setVisibility(View.GONE);
        }
        if (type.equals(ImgType.BIGRED)){
            if (isOriginalBig == false){
                floatParams.height = RUtils.dip2px(SDK.getInstance().application,50);
                floatParams.width = RUtils.dip2px(SDK.getInstance().application,50);
                redDotParams.height = RUtils.dip2px(SDK.getInstance().application,20);
                redDotParams.width = RUtils.dip2px(SDK.getInstance().application,20);
            }

            mImg_reddot.setVisibility(View.VISIBLE);
        }
        if (type.equals(ImgType.SMALL)){
            if (isOriginalBig == true){
                floatParams.height = RUtils.dip2px(SDK.getInstance().application,30);
                floatParams.width = RUtils.dip2px(SDK.getInstance().application,30);
            }
            mImg_reddot.setVisibility(View.GONE);
        }
        if (type.equals(ImgType.SMALLRED)){
            if (isOriginalBig == true){
                floatParams.height = RUtils.dip2px(SDK.getInstance().application,30);
                floatParams.width = RUtils.dip2px(SDK.getInstance().application,30);
                redDotParams.height = RUtils.dip2px(SDK.getInstance().application,10);
                redDotParams.width = RUtils.dip2px(SDK.getInstance().application,10);
            }
            mImg_reddot.setVisibility(View.VISIBLE);
        }
        mFloatView.setLayoutParams(floatParams);
        if (isHongBaoOpen()){
            Bitmap bitmap = HBFileUtils.get(BaseInfo.logo_url_big);
            mFloatView.setImageBitmap(bitmap);
        }else {
            mFloatView.setImageResource(RUtils.addRInfo("drawable", "fendatro_toolbar_normalbtn"));
        }

    }
}
