package com.fendatro.reporter;

import java.util.HashMap;

/**
 * 游戏/设备公共参数提供者，心跳与事件上报都以它为底。
 */
public interface IGameParam {
    HashMap<String, String> getGameParams();
}
