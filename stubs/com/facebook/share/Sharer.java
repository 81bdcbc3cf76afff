// Stand-in for the Facebook SDK (see com.facebook.CallbackManager).
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
