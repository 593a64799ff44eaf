package com.lanmelor.model.attentionlist;

import java.util.ArrayList;
import java.util.List;

/**
 * 我关注的号列表回复：data.meta
 */
public class PublicNumberList {

    public Data data;

    public static class Data {
        public List<PublicNumber> meta = new ArrayList<>();
    }
}
