package com.quavizo.app.core.data.model.transaction;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * Response of MediaMainRepository; only the base fields are read.
 */
public class PayBeanVo extends BaseVo {
}
