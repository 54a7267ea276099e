package com.quavizo.app.core.data.model.game;

import com.quavizo.app.core.data.model.BaseVo;

/**
 * Response of getCard; only the base fields are read.
 */
public class GetCardInfoVo extends BaseVo {
}
