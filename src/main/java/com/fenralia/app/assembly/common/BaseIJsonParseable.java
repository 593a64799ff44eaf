package com.fenralia.app.assembly.common;

import com.fenralia.app.model.news.BaseMessageReciver;

/**
 * 通用 JSON 回复：state 与原始 JSON（orginData）
 */
public class BaseIJsonParseable extends BaseMessageReciver {
}
