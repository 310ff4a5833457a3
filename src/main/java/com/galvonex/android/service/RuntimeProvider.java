/*
 * Serves as both provider and service under the name "runtime". newService returns the provider
 * itself, so every lookup gets this one object. headerSignature reads EnvConfig.
 */
package com.galvonex.android.service;

import android.content.Context;

import com.galvonex.android.service.base.IYzjProvider;
import com.galvonex.config.EnvConfig;

public final class RuntimeProvider implements IYzjProvider<IRuntimeService>, IRuntimeService {

    @Override
    public void applyOptions(Context context) {
    }

    @Override
    public String getServiceName() {
        return "runtime";
    }

    @Override
    public IRuntimeService newService(Context context) {
        return this;
    }

    @Override
    public String headerSignature() {
        return EnvConfig.headerSignature();
    }
}
