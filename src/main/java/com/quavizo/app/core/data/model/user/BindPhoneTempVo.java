package com.quavizo.app.core.data.model.user;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * Answer to bindPhone; only the base fields are read.
 */
public class BindPhoneTempVo extends BaseVo {
}
