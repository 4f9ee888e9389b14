// Stand-in for the Weex engine (com.taobao.weex) of the uni-app runtime, which can't be had here: modules are
// registered by name and can be created and called by the host; no JavaScript engine runs. A callback into the page script.
package com.taobao.weex.bridge;

public interface JSCallback {

    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
