package com.fendatro.advert.common.net.model;

import java.io.Serializable;

/**
 * 广告接口返回数据的基类
 */
public class BaseData implements Serializable {
}
