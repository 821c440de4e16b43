package com.ak.torch.common.pool;

/**
 * The ad core's loader as the pools see it: whether the core is loaded, and a request to load it.
 */
public interface ICoreLoader {

    boolean isLoad();

    void load();
}
