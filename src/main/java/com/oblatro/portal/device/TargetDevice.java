/*
 * Wraps a resolved device so mobile handling can be switched off globally by
 * DefaultResourceProvider.MOBILE_WEB_ENABLED or per instance by desktopMode; tablet and normal
 * checks pass straight through.
 */
package com.oblatro.portal.device;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import org.springframework.mobile.device.Device;

/**
 * Class for the targer device pojo
 * 
 */
public class TargetDevice {

    private boolean desktopMode = false;
    private Device targetDevice = null;

    public TargetDevice(Device targetDevice) {
        this.targetDevice = targetDevice;
    }
    
    public TargetDevice(Device targetDevice, boolean desktopMode) {
        this.targetDevice = targetDevice;
        this.desktopMode = desktopMode;
    }

    public boolean isMobile() {
        // Short-circuits before touching targetDevice, so a desktop-mode instance holding a null
        // device still answers false.
        if (DefaultResourceProvider.MOBILE_WEB_ENABLED && !desktopMode)
        return targetDevice.isMobile();
        else return false;
    }

    public boolean isNormal() {
        return targetDevice.isNormal();
    }

    public boolean isTablet() {
        return targetDevice.isTablet();
    }
}
