// Stand-in for the Umeng push SDK's tag result (not served): push delivery is not rebuilt.
package com.umeng.message.common.inter;

public interface ITagManager {

    class Result {
    }
}
