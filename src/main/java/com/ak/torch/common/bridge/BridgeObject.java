package com.ak.torch.common.bridge;

/**
 * An object on the other side of the shell and core boundary. Every call goes through invoke, by
 * its code, so the two sides share no other types.
 */
public interface BridgeObject {

    /**
     * args may be empty. What comes back, and whether it is null, depends on the code.
     */
    Object invoke(int code, Object... args);
}
