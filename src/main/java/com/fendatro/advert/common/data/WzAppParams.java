package com.fendatro.advert.common.data;

import java.io.Serializable;

/**
 * 广告平台的应用参数（穿山甲 / 自有广告），由 AppParamsHolder 持有
 */
public class WzAppParams implements Serializable {
}
