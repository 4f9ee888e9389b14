// Stand-in for the Weex engine (com.taobao.weex) of the uni-app runtime, which can't be had here: modules are
// registered by name and can be created and called by the host; no JavaScript engine runs. The module registry.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

import java.util.LinkedHashMap;
import java.util.Map;

public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> MODULES = new LinkedHashMap<>();

    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }

    public static synchronized boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) {
        if (moduleName == null || moduleClass == null) {
            return false;
        }
        MODULES.put(moduleName, moduleClass);
        return true;
    }

    public static synchronized Class<? extends WXModule> getModuleClass(String moduleName) {
        return MODULES.get(moduleName);
    }

    /** Makes a registered module for a page instance, as the engine does when a page first calls it. */
    public static WXModule createModule(String moduleName, WXSDKInstance instance) throws Exception {
        Class<? extends WXModule> type = getModuleClass(moduleName);
        if (type == null) {
            return null;
        }
        WXModule module = type.newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }
}
