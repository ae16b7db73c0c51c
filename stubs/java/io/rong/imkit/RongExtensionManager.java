// Stand-in for RongCloud IMKit 2.x (not served): RongExtensionManager, the registered extension modules (the kit's
// DefaultExtensionModule first). A module registered after RongIM.init is initialised at once.
package io.rong.imkit;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;

public class RongExtensionManager {

    private static final RongExtensionManager INSTANCE = new RongExtensionManager();

    private final List<IExtensionModule> modules = new ArrayList<>();
    private String appKey;

    private RongExtensionManager() {
        modules.add(new DefaultExtensionModule());
    }

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    /** A copy: callers may unregister while going through it. */
    public synchronized List<IExtensionModule> getExtensionModules() {
        return new ArrayList<>(modules);
    }

    public void registerExtensionModule(IExtensionModule module) {
        String key;
        synchronized (this) {
            if (modules.contains(module)) {
                return;
            }
            modules.add(module);
            key = appKey;
        }
        if (key != null) {
            module.onInit(key);
        }
    }

    public synchronized void unregisterExtensionModule(IExtensionModule module) {
        modules.remove(module);
    }

    void init(String appKey) {
        synchronized (this) {
            this.appKey = appKey;
        }
        for (IExtensionModule module : getExtensionModules()) {
            module.onInit(appKey);
        }
    }

    void connected(String token) {
        for (IExtensionModule module : getExtensionModules()) {
            module.onConnect(token);
        }
    }

    void received(Message message) {
        for (IExtensionModule module : getExtensionModules()) {
            module.onReceivedMessage(message);
        }
    }
}
