package com.tencent.news.qnrouter.service;

/**
 * Told how loading a dynamic module ended; initModule runs the module's registration.
 */
public interface IModuleLoadCallback {
    void onLoadSuccess(String moduleName);

    void onLoadError(String moduleName, Throwable throwable);

    /**
     * Throws when the module's entry class cannot be loaded or initialised.
     */
    void initModule(String moduleName) throws ReflectiveOperationException;
}
