package com.quavizo.app.auditmedia.data;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * Response of MediaMainRepository; only the base fields are read.
 */
public class GiftBagBean extends BaseVo {
}
