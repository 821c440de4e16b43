package com.ak.torch.shell.core;

import com.ak.torch.common.bridge.BridgeObject;

/**
 * The loaded core as the shell sees it: each call goes to the core's bridge object by its code.
 */
public class CoreBridge {

    private final BridgeObject mCore;

    public CoreBridge(BridgeObject core) {
        mCore = core;
    }

    /**
     * The same args array goes on, so an empty one reaches the core unchanged.
     */
    public Object invoke(int code, Object... args) {
        return mCore.invoke(code, args);
    }
}
